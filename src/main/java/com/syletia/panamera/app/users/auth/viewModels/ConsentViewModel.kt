/*
 * Backs the consent screen. It reports clicks and checkbox changes to ConsentTrackingService,
 * tagging each event with the login method from AuthContext. It turns checkbox choices into a
 * ConsentLoginData using the consent definitions from UserSessionRepository. It also runs PIN
 * creation and publishes its progress as ConsentViewState values on a LiveData.
 */
package com.syletia.panamera.app.users.auth.viewModels

import androidx.lifecycle.MutableLiveData
import bx.BaseViewModel
import by.ConsentTrackingService
import com.syletia.panamera.domain.users.auth.entity.AuthContext
import com.syletia.panamera.domain.users.auth.entity.AuthenticationUserData
import com.syletia.panamera.domain.users.auth.usecase.PinCreationUseCase
import com.syletia.panamera.domain.users.common.entity.ConsentData
import com.syletia.panamera.domain.users.common.entity.ConsentLoginData
import java.io.IOException
import olx.com.delorean.domain.entity.exception.PanameraApiException
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.UserSessionRepository

class ConsentViewModel(
    private val usersConfigRepository: UserSessionRepository,
    private val consentTrackingService: ConsentTrackingService,
    private val authContext: AuthContext,
    private val pinCreationUseCase: PinCreationUseCase
) : BaseViewModel() {

    /**
     * Created on first access. getStateLiveData hands out this same mutable instance, and within
     * this class only createPin writes to it.
     */
    private val stateLiveData: MutableLiveData<ConsentViewState> by lazy { MutableLiveData<ConsentViewState>() }

    sealed class ConsentViewState {
        object LoadingState : ConsentViewState()
        class SuccessState(val authenticationUserData: AuthenticationUserData) : ConsentViewState()
        class ErrorState(val exception: Throwable) : ConsentViewState()
    }


    /**
     * Channel names are matched exactly and case-sensitively, so only "Whatsapp" with a capital W
     * reaches data.whatsapp. An unknown or null channel changes nothing, and a null value writes
     * null into the matching field.
     */
    private fun applyChannelValue(channel: String?, value: Boolean?, data: ConsentLoginData) {
        when (channel) {
            "sms" -> data.sms = value
            "tnc" -> data.tnc = value
            "email" -> data.email = value
            "phone" -> data.phone = value
            "Whatsapp" -> data.whatsapp = value
        }
    }


    fun createPin(descriptor: String) {
        // Each call emits LoadingState first, then SuccessState or ErrorState depending on which
        // observer callback fires.
        stateLiveData.value = ConsentViewState.LoadingState
        val params = PinCreationUseCase.Params(authContext.getLoginMethod(), descriptor)
        // All three error callbacks map to the same ErrorState but keep the original exception, so
        // an observer can still tell network, API and other failures apart.
        pinCreationUseCase.execute(object : UseCaseObserver<AuthenticationUserData>() {
            override fun onNext(authenticationUserData: AuthenticationUserData) {
                stateLiveData.value = ConsentViewState.SuccessState(authenticationUserData)
            }

            override fun onNetworkException(networkException: IOException) {
                stateLiveData.value = ConsentViewState.ErrorState(networkException)
            }

            override fun onPanameraApiException(panameraApiException: PanameraApiException) {
                stateLiveData.value = ConsentViewState.ErrorState(panameraApiException)
            }

            override fun onUnknownException(unknownException: Throwable) {
                stateLiveData.value = ConsentViewState.ErrorState(unknownException)
            }
        }, params)
    }

    fun trackCancelClick(chosenOption: String) {
        consentTrackingService.trackConsentScreenCancelClick(
            "home",
            chosenOption,
            authContext.getLoginMethod()
        )
    }

    /**
     * Size is checked first, so {"data_privacy", "marketing"} gives "all" and {"marketing"} gives
     * "Marketing". An empty set or a single unrecognised key gives an empty submit type. Keys are
     * compared whole here, unlike the substring checks in onCheckboxChanged.
     */
    fun trackSubmitClick(keys: Set<String>) {
        val submitType = when {
            keys.size > 1 -> "all"
            keys.contains("data_privacy") -> "Data_Privacy"
            keys.contains("marketing") -> "Marketing"
            else -> ""
        }
        consentTrackingService.trackConsentScreenSubmitClick(
            "home",
            submitType,
            authContext.getLoginMethod()
        )
    }

    fun onCheckboxChanged(type: String, checked: Boolean) {
        // Uses a substring match with data_privacy tested first, so a type containing both words
        // is tracked only as a data-privacy change. Any other type sends no event.
        when {
            type.contains("data_privacy") -> trackDataPrivacyCheckbox(checked)
            type.contains("marketing") -> trackMarketingCheckbox(checked)
        }
    }

    fun onLinkClicked(linkType: String) {
        when {
            linkType.contains("data_privacy") -> trackDataPrivacyLinkClick()
            linkType.contains("customer_explicit") -> trackExplicitLinkClick()
        }
    }

    /**
     * Fills loginData in place when it is given, otherwise a new ConsentLoginData, and returns it.
     * Each consent's checkbox value, looked up by consent.type, is copied to all of that consent's
     * channel keys. For example, a "marketing" consent with channels [sms, email] and a checked
     * box sets sms and email to true. A type absent from the map yields null, and where channels
     * repeat across consents, the later consent wins.
     */
    fun buildLoginData(
        loginData: ConsentLoginData?,
        checkboxMap: HashMap<String?, Boolean?>
    ): ConsentLoginData {
        val data = loginData ?: ConsentLoginData()
        getConsentData()?.consents?.forEach { consent ->
            val checked = checkboxMap[consent.type]
            consent.channelKeys?.forEach { applyChannelValue(it, checked, data) }
        }
        return data
    }

    /**
     * Turns the checkbox state into the "check" or "uncheck" label sent with both checkbox
     * tracking events.
     */
    private fun toCheckState(checked: Boolean) = if (checked) "check" else "uncheck"

    private fun trackDataPrivacyLinkClick() = consentTrackingService.trackUserClickOnCustomerDataPrivacyLink(
        authContext.getLoginMethod()
    )

    private fun trackExplicitLinkClick() = consentTrackingService.trackUserClickOnCustomerExplicitLink(
        authContext.getLoginMethod()
    )

    private fun trackDataPrivacyCheckbox(checked: Boolean) =
        consentTrackingService.trackUserClickOnDataPrivacyCheckbox(
            "home",
            toCheckState(checked),
            authContext.getLoginMethod()
        )

    private fun trackMarketingCheckbox(checked: Boolean) =
        consentTrackingService.trackUserClickOnMarketingCommunicationCheckbox(
            "home",
            toCheckState(checked),
            authContext.getLoginMethod()
        )

    fun getAuthContext(): AuthContext {
        return authContext
    }

    fun getConsentData(): ConsentData? {
        return usersConfigRepository.getConsentData()
    }

    fun getStateLiveData(): MutableLiveData<ConsentViewState> {
        return stateLiveData
    }

    fun trackScreenShown() = consentTrackingService.trackConsentScreenShown(
        "home",
        authContext.getLoginMethod()
    )

    fun sendLoginData(firstValue: String?, secondValue: String?) =
        consentTrackingService.loginSendData(firstValue, secondValue)
}
