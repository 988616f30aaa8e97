package olx.com.delorean.domain.entity

/** Where an app-in-app hand-over comes from, sent along with the link to the other app. */
data class AiaTrackingData(
    val browsingMode: String?,
    val flowStep: String?,
    val selectFrom: String?,
    val appType: String?,
)
