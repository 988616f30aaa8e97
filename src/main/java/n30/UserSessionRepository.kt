package n30

import com.syletia.panamera.domain.users.kyc.entity.KycVerificationStatus
import di.AppComponent

/** The logged-in user as the booking screens ask for it; pending and verified are the user's KYC state. */
class UserSessionRepository {
    private val session get() = AppComponent.Instances.userSessionRepository().value

    fun getUserId(): String? = session.userIdLogged

    fun getUserEmail(): String? = session.userEmail

    fun getUserPhone(): String? = session.userPhone

    /** The user's phone as typed (with its own +code): no country code is known to put before it. */
    fun formatPhoneNumber(countryCode: String?): String = getUserPhone().orEmpty()

    fun isPending() = kycStatus() == KycVerificationStatus.PENDING.getValue()

    fun isVerified() = kycStatus() == KycVerificationStatus.VERIFIED.getValue()

    private fun kycStatus() = session.loggedUser?.kycStatusAd?.status
}
