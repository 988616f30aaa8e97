/*
 * Declares the contracts of the two inspection consent pages. For each page it gives the state the
 * page renders, the one-off effects it acts on and the events it sends to its view model. The
 * confirmation's contract is the one UserConsentConfirmationViewModel handles in its processEvent.
 */
package olx.com.autosposting.presentation.inspection.viewmodel.intents

import olx.com.autosposting.domain.data.inspection.entities.UserConsentEntity
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The inspection consent screens: the landing (the consent asked for) and its confirmation. */
interface UserConsentScreenIntent {

    interface LandingScreenIntent {

        /**
         * data defaults to null, so a state built with only a status, such as InFlight, carries no
         * consent.
         */
        data class ViewState(val fetchStatus: FetchStatus, val data: UserConsentEntity? = null)

        /** Which of the two pages failed to load. */
        enum class ViewType { LANDING, CONFIRMATION }

        sealed class ViewEffect {
            object ShowPageLoadingProgress : ViewEffect()
            object ShowLoginPage : ViewEffect()
            data class ShowPageLoadError(val viewType: ViewType) : ViewEffect()
            object NavigateToHome : ViewEffect()
            object FinishActivity : ViewEffect()
            data class NavigateToTempAdDetailPage(val adId: String) : ViewEffect()
            data class NavigateToAdDetailPage(val adId: String) : ViewEffect()
            /**
             * adId here is a nullable Long, unlike the String ids of the navigation effects above.
             */
            data class StartCreateAdFlow(val isPreview: Boolean, val adId: Long?) : ViewEffect()
        }

        sealed class ViewEvent {
            object Init : ViewEvent()
            object BackClicked : ViewEvent()
            object IgnoreClicked : ViewEvent()
            object ConfirmClicked : ViewEvent()
            object LoginFailure : ViewEvent()
            data class PreviewAdClicked(val adId: String?) : ViewEvent()
            /**
             * Carries an analytics event name and its params from the view to the view model.
             */
            data class TrackEvent(val eventName: String, val params: Map<String, Any>) : ViewEvent()
        }
    }

    interface ConfirmationScreenIntent {

        /**
         * A single object with no fields: the confirmation page always renders the same state,
         * which its view model sets on Init.
         */
        object ViewState

        sealed class ViewEffect {
            object NavigateToHome : ViewEffect()
            object FinishActivity : ViewEffect()
            /**
             * adId cannot be null here; UserConsentConfirmationViewModel sends this effect only
             * when ViewAdClicked carries an id.
             */
            data class NavigateToAdDetail(val adId: String) : ViewEffect()
        }

        sealed class ViewEvent {
            object Init : ViewEvent()
            object HomeClicked : ViewEvent()
            object BackClicked : ViewEvent()
            data class ViewAdClicked(val adId: String?) : ViewEvent()
            data class TrackEvent(val eventName: String, val params: Map<String, Any>) : ViewEvent()
        }
    }
}
