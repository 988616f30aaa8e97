package olx.com.autosposting.domain.data.common

import com.google.gson.JsonObject

/**
 * The sell-instantly settings the autos service gives: the reminder's texts and delay, the contacts a booking
 * needs, the clock's format, and the value-proposition page.
 */
data class SellInstantlyConfigResponse(
    val config: SellInstantlyConfigData?,
    val loaderPage: LoaderPage? = null,
    val valuePropositionPage: JsonObject? = null
)

data class SellInstantlyConfigData(
    val notificationMeta: Map<String, NotificationMeta>?,
    val notification: NotificationSchedule?,
    val userKYC: UserKYC? = null,
    val cmcTncInfo: CmcTncInfo? = null,
    val is24FormatEnabled: Boolean? = null,
    val shouldShowStoreInspectionInUSI: Boolean? = null,
    val captureLead: Boolean? = null
)

data class NotificationMeta(
    val title: String?,
    val description: String?,
    val logoUrl: String?,
    val imageUrl: String?,
    val deeplink: String?
)

data class NotificationSchedule(val sellLaterDraftHrs: Int?)
