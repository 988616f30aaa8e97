package olx.com.autosposting.domain.data.inspection.entities.request

/** The seller's answer to adding an inspection's details to an ad (0 for no ad). */
data class ConfirmUserConsentRequestDao(val inspectionId: String, val adId: Long, val status: String)
