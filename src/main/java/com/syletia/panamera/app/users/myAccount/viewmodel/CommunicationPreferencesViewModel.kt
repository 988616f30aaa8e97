/*
 * Loads and updates a user's email, SMS, WhatsApp and phone consents and publishes them as view
 * state. start shows loading, fetches the logged-in user's consents and maps each channel to a
 * nullable flag in PreferencesStates. A change is reported to tracking first, then sent as an
 * update, and the states are rebuilt from the returned consents. Both paths send exceptions to
 * handleError, which chooses the error state by exception type.
 */
package com.syletia.panamera.app.users.myAccount.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.syletia.panamera.domain.common.tracking.repository.SettingsTrackingService
import com.syletia.panamera.domain.users.auth.repository.LoginResourcesRepository
import com.syletia.panamera.domain.users.settings.entities.ConsentPreferenceType
import com.syletia.panamera.domain.users.settings.usecase.FetchNotificationPreferencesUseCase
import com.syletia.panamera.domain.users.settings.usecase.UpdateNotificationPreferencesUseCase
import failure.Failure
import java.io.IOException
import kotlinx.coroutines.launch
import olx.com.delorean.domain.entity.exception.PanameraApiException
import olx.com.delorean.domain.repository.UserSessionRepository
import viewstate.ViewState

class CommunicationPreferencesViewModel (
    private val fetchNotificationPreferencesUseCase: FetchNotificationPreferencesUseCase,
    private val updateNotificationPreferencesUseCase: UpdateNotificationPreferencesUseCase,
    private val userSessionRepository: UserSessionRepository,
    private val settingsTrackingService: SettingsTrackingService,
    private val loginResourcesRepository: LoginResourcesRepository
) : BaseViewModel<CommunicationPreferencesViewModel.PreferencesStates>() {

    companion object

    fun start() {
        // Loading is set before the coroutine starts, so observers see it even if the fetch fails
        // at once; updates never set it.
        _viewState.value = ViewState.loading()
        viewModelScope.launch {
            runCatching {
                // Any exception here, including one from reading the logged-in user id, is caught
                // by runCatching and sent to handleError.
                fetchNotificationPreferencesUseCase.fetch("OLX", userSessionRepository.userIdLogged)
            }.onSuccess { consent ->
                if (consent != null) {
                    _viewState.value = ViewState.Success(PreferencesStates(
                        emailState = consent.consents.email?.value,
                        smsState = consent.consents.sms?.value,
                        whatsappState = consent.consents.whatsapp?.value,
                        phoneState = consent.consents.phone?.value))
                } else {
                    // A null result is not an exception, so it skips handleError and shows an
                    // UpdatePreferenceFailure with the generic message.
                    _viewState.value = ViewState.Error(UpdatePreferenceFailure(loginResourcesRepository.getGenericErrorMessage()))
                }
            }.onFailure { throwable ->
                handleError(throwable)
            }
        }
    }

    /**
     * Tracking runs first and unconditionally, so the change is reported even when the update
     * below fails.
     */
    fun changeNotificationPreference(value: Boolean, notificationType: ConsentPreferenceType) {
        settingsTrackingService.notificationPreferencesChange(notificationType, value)
        updateNotificationPreferences(value, notificationType)
    }

    /**
     * On success the whole state comes from the consents the update returns, not from the toggled
     * value alone.
     */
    private fun updateNotificationPreferences(value: Boolean, notificationType: ConsentPreferenceType) {
        viewModelScope.launch {
            runCatching {
                updateNotificationPreferencesUseCase.update(userSessionRepository.userIdLogged, value, notificationType)
            }.onSuccess { updatedClient ->
                _viewState.value = ViewState.Success(PreferencesStates(
                    emailState = updatedClient.consents.email?.value,
                    smsState = updatedClient.consents.sms?.value,
                    whatsappState = updatedClient.consents.whatsapp?.value,
                    phoneState = updatedClient.consents.phone?.value
                ))
            }.onFailure { throwable ->
                handleError(throwable)
            }
        }
    }

    /**
     * Cancel and confirm only send a tracking event with a fixed action label and the type's
     * display value; neither changes the view state.
     */
    fun cancelNotificationChange(selectFrom: ConsentPreferenceType) {
        settingsTrackingService.confirmNotificationChangeAction("cancel",
            selectFrom.displayValue)
    }

    fun confirmNotificationChange(selectFrom: ConsentPreferenceType) {
        settingsTrackingService.confirmNotificationChangeAction("yes",
            selectFrom.displayValue)
    }

    /**
     * API exceptions show their detail text, IO exceptions become a network error, and anything
     * else gets the generic message.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is PanameraApiException -> {
                // Unlike the other branches, this uses the base class's setFailure rather than
                // writing the view state directly.
                setFailure(UpdatePreferenceFailure(throwable.detail))
            }
            is IOException -> {
                _viewState.value = ViewState.Error(Failure.NetworkError(loginResourcesRepository.getNetworkErrorMessage()))
            }
            else -> {
                _viewState.value = ViewState.Error(Failure.FeatureFailure(loginResourcesRepository.getGenericErrorMessage()))
            }
        }
    }

    /**
     * A null field means the response had no consent entry for that channel.
     */
    data class PreferencesStates(
        val emailState: Boolean?,
        val smsState: Boolean?,
        val whatsappState: Boolean?,
        val phoneState: Boolean?
    )

    data class UpdatePreferenceFailure(override val message: String) : Failure.MessageFailure(message)

}
