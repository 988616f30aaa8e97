package inspection

import di.AppComponent
import olx.com.autosposting.domain.data.inspection.entities.UserConsentEntity
import olx.com.autosposting.network.AutosBookingApi

/** The inspection whose details the seller is asked to add to an ad, as the autos service holds it. */
class CheckInspectionUseCase(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend operator fun invoke(inspectionId: String, adId: String?, sellerId: String?): UserConsentEntity? =
        api.getUserConsent(inspectionId, adId, sellerId)
}
