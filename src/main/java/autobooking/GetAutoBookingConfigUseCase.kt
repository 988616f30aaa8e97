package autobooking

import olx.com.autosposting.domain.data.common.SellInstantlyConfigResponse
import repository.AutosConfigRepository

/** The sell-instantly config as last kept, or null before the service gave one. */
class GetAutoBookingConfigUseCase(private val repository: AutosConfigRepository = AutosConfigRepository()) {
    fun getSellInstantlyConfig(): SellInstantlyConfigResponse? = repository.getSellInstantlyConfig()

    fun execute(): SellInstantlyConfigResponse? = getSellInstantlyConfig()

    fun getConfig(): SellInstantlyConfigResponse? = getSellInstantlyConfig()

    fun saveConfig(config: SellInstantlyConfigResponse?) = repository.saveSellInstantlyConfig(config)
}
