package olx.com.autosposting.presentation.common.viewmodel.intents

import com.google.gson.JsonObject
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The sell-instantly settings' fetch: where it stands and the value-proposition page it gave. */
interface AutoBookingConfigViewIntent {

    data class ViewState(val fetchStatus: FetchStatus, val valuePropositionPage: JsonObject?)

    sealed class ViewEffect

    sealed class ViewEvent {
        object FetchAutoBookingConfig : ViewEvent()
    }
}
