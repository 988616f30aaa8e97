package n30

import di.AppComponent

/** The logged-in user as the booking screens ask for it; pending and verified are the user's KYC state. */
class UserSessionRepository {
    private val session get() = AppComponent.Instances.userSessionRepository().value

    fun getUserId(): String? = session.userIdLogged

    fun getUserEmail(): String? = session.userEmail

    fun getUserPhone(): String? = session.userPhone

    /** The user's phone with the country code before it, unless it has one already. */
    fun formatPhoneNumber(countryCode: String?): String {
        val phone = getUserPhone().orEmpty()
        return if (countryCode == null || phone.isEmpty() || phone.startsWith("+")) phone else "+$countryCode$phone"
    }

    fun isPending() = kycStatus() == "PENDING"

    fun isVerified() = kycStatus() == "VERIFIED"

    private fun kycStatus() = session.loggedUser?.kycStatusAd?.status
}
