package autobooking

import repository.AutosConfigRepository
import repository.SellInstantlyConfig

/** The sell-instantly config as last kept, or null before the service gave one. */
class GetAutoBookingConfigUseCase(private val repository: AutosConfigRepository = AutosConfigRepository()) {
    fun getSellInstantlyConfig(): SellInstantlyConfig? = repository.getSellInstantlyConfig()

    fun execute(): SellInstantlyConfig? = getSellInstantlyConfig()
}
