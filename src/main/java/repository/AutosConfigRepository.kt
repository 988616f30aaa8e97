package repository

import com.google.gson.Gson
import di.AppComponent

/** The sell-instantly settings the autos service gives (reminder texts and delay), as last kept in the local store. */
class AutosConfigRepository {

    fun getSellInstantlyConfig(): SellInstantlyConfig? =
        AppComponent.Instances.localRepository.getString(KEY, null)?.let { Gson().fromJson(it, SellInstantlyConfig::class.java) }

    private companion object {
        const val KEY = "autos_sell_instantly_config"
    }
}

data class SellInstantlyConfig(val config: SellInstantlyConfigData?)

data class SellInstantlyConfigData(
    val notificationMeta: Map<String, NotificationMeta>?,
    val notification: NotificationSchedule?
)

data class NotificationMeta(
    val title: String?,
    val description: String?,
    val logoUrl: String?,
    val imageUrl: String?,
    val deeplink: String?
)

data class NotificationSchedule(val sellLaterDraftHrs: Int?)
