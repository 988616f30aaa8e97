package olx.com.autosposting.presentation.booking.viewmodel.intents

import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The inspection centres near the place picked: how their fetch stands, and the event that fetches them. */
class NearestInspectionCenterListViewIntent {
    data class ViewState(val fetchStatus: FetchStatus)

    sealed class ViewEvent {
        object FetchInspectionCenterList : ViewEvent()
    }
}
