package repository

import com.google.gson.Gson
import di.AppComponent
import olx.com.autosposting.domain.data.common.SellInstantlyConfigResponse

/** The sell-instantly settings the autos service gives (reminder texts and delay, the contacts a booking needs), as last kept in the local store. */
class AutosConfigRepository {

    fun getSellInstantlyConfig(): SellInstantlyConfigResponse? =
        AppComponent.Instances.localRepository.getString(KEY, null)?.let { Gson().fromJson(it, SellInstantlyConfigResponse::class.java) }

    /** Keeps the settings given; none forgets them. */
    fun saveSellInstantlyConfig(config: SellInstantlyConfigResponse?) {
        AppComponent.Instances.localRepository.edit().putString(KEY, config?.let { Gson().toJson(it) }).apply()
    }

    private companion object {
        const val KEY = "autos_sell_instantly_config"
    }
}
