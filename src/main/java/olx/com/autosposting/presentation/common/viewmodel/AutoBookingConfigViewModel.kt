/*
 * Fetches the sell-instantly config when it receives a FetchAutoBookingConfig event and saves it
 * through GetAutoBookingConfigUseCase. It publishes view states that move from Idle to InFlight,
 * then to Fetched or Error. On success the value proposition page goes into the state. On failure
 * the saved config is reset to null. isCaptureLeadEnabled and is24HourFormatDisabled read the
 * saved config synchronously, so they return their defaults before a fetch and after a failed one.
 */
package olx.com.autosposting.presentation.common.viewmodel

import androidx.lifecycle.viewModelScope
import autobooking.GetAutoBookingConfigUseCase
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.common.SellInstantlyConfigResponse
import olx.com.autosposting.domain.usecase.config.FetchConfigUseCase
import olx.com.autosposting.presentation.common.viewmodel.intents.AutoBookingConfigViewIntent
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import tracking.TrackingService

class AutoBookingConfigViewModel(
    private val fetchConfigUseCase: FetchConfigUseCase,
    private val trackingService: TrackingService,
    private val getAutoBookingConfigUseCase: GetAutoBookingConfigUseCase
) :
    BaseViewModel<
        AutoBookingConfigViewIntent.ViewState,
        AutoBookingConfigViewIntent.ViewEffect,
        AutoBookingConfigViewIntent.ViewEvent>() {

    init {
        // Initial state before any fetch.
        setViewState(AutoBookingConfigViewIntent.ViewState(FetchStatus.Idle, null))
    }

    private fun handleAutoBookingConfigResponse(
        result: AsyncResult<SellInstantlyConfigResponse>
    ) {
        if (result is AsyncResult.Success) {
            viewModelScope.launch {
                // The config is saved before Fetched is published, so observers reacting to
                // Fetched can already read it through the query methods.
                getAutoBookingConfigUseCase.saveConfig(result.data)
                setViewState(
                    AutoBookingConfigViewIntent.ViewState(
                        fetchStatus = FetchStatus.Fetched,
                        valuePropositionPage = result.data?.valuePropositionPage
                    )
                )
            }
        } else if (result is AsyncResult.Error) {
            viewModelScope.launch {
                // Resets the saved config so the query methods fall back to their defaults.
                getAutoBookingConfigUseCase.saveConfig(null)
                setViewState(
                    AutoBookingConfigViewIntent.ViewState(
                        fetchStatus = FetchStatus.Error(getErrorType(result.exception)),
                        valuePropositionPage = null
                    )
                )
            }
        }
    }

    override fun onViewEvent(viewEvent: AutoBookingConfigViewIntent.ViewEvent) {
        when (viewEvent) {
            is AutoBookingConfigViewIntent.ViewEvent.FetchAutoBookingConfig -> fetchAutoBookingConfig()
        }

    }

    private fun fetchAutoBookingConfig() {
        viewModelScope.launch {
            setViewState(AutoBookingConfigViewIntent.ViewState(FetchStatus.InFlight, null))
            // Any throwable from execute is turned into an Error result and passed to the same
            // handler.
            runCatching {
                fetchConfigUseCase
                    .execute()
            }.onSuccess {
                handleAutoBookingConfigResponse(AsyncResult.Success(it))
            }.onFailure {
                handleAutoBookingConfigResponse(AsyncResult.Error(null, it))
            }
        }
    }

    fun isCaptureLeadEnabled(): Boolean {
        val response = getAutoBookingConfigUseCase.getConfig()
        // A missing config or a null captureLead gives false.
        return response?.config?.captureLead ?: false
    }

    fun is24HourFormatDisabled(): Boolean {
        val response = getAutoBookingConfigUseCase.getConfig()
        // Example: is24FormatEnabled = true returns false, while a missing config or a null flag
        // returns true, so 24-hour format counts as disabled by default.
        return !(response?.config?.is24FormatEnabled ?: false)
    }
}
