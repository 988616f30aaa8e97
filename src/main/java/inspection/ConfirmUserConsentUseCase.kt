package inspection

import di.AppComponent
import olx.com.autosposting.domain.data.inspection.entities.UserConsentEntity
import olx.com.autosposting.domain.data.inspection.entities.request.ConfirmUserConsentRequestDao
import olx.com.autosposting.network.AutosBookingApi

/** Sends the seller's answer to adding an inspection's details to an ad. */
class ConfirmUserConsentUseCase(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend operator fun invoke(request: ConfirmUserConsentRequestDao): UserConsentEntity? = api.confirmUserConsent(request)
}
