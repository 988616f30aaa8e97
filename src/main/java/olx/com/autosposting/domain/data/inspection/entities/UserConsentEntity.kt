package olx.com.autosposting.domain.data.inspection.entities

/** An inspection whose details the seller is asked to add to an ad: the ad (none yet for a new one), and whether it is a preview. */
data class UserConsentEntity(val inspectionId: String, val adId: Long?, val isPreview: Boolean = false, val status: String? = null)
