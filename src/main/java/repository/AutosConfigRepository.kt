package repository

import com.google.gson.Gson
import di.AppComponent
import olx.com.autosposting.domain.data.common.CmcTncInfo
import olx.com.autosposting.domain.data.common.LoaderPage
import olx.com.autosposting.domain.data.common.UserKYC

/** The sell-instantly settings the autos service gives (reminder texts and delay, the contacts a booking needs), as last kept in the local store. */
class AutosConfigRepository {

    fun getSellInstantlyConfig(): SellInstantlyConfig? =
        AppComponent.Instances.localRepository.getString(KEY, null)?.let { Gson().fromJson(it, SellInstantlyConfig::class.java) }

    private companion object {
        const val KEY = "autos_sell_instantly_config"
    }
}

data class SellInstantlyConfig(val config: SellInstantlyConfigData?, val loaderPage: LoaderPage? = null)

data class SellInstantlyConfigData(
    val notificationMeta: Map<String, NotificationMeta>?,
    val notification: NotificationSchedule?,
    val userKYC: UserKYC? = null,
    val cmcTncInfo: CmcTncInfo? = null,
    val is24FormatEnabled: Boolean? = null,
    val shouldShowStoreInspectionInUSI: Boolean? = null
)

data class NotificationMeta(
    val title: String?,
    val description: String?,
    val logoUrl: String?,
    val imageUrl: String?,
    val deeplink: String?
)

data class NotificationSchedule(val sellLaterDraftHrs: Int?)
