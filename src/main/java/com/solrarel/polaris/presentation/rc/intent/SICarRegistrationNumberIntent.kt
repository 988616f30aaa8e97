/*
 * Declares the messages of the registration-number step. ViewEvent covers submitting the number,
 * draft updates, feature config, retry, popups and tracking. ViewState is the lookup's progress
 * and outcome. ViewEffect covers leaving the flow, the exit and manual-entry dialogs, the terms
 * page and showing the car's basic details.
 */
package com.solrarel.polaris.presentation.rc.intent

/** The registration-number step: what it sends, what it shows, where it goes. */
interface SICarRegistrationNumberIntent {

    sealed class ViewEvent {
        class OnPageOpen(val currentPageName: String, val sourcePageName: String?) : ViewEvent()
        class SubmitCarRegistrationNumber(val registrationNumber: String) : ViewEvent()
        object OnBackPressed : ViewEvent()
        /**
         * The number is nullable here, unlike SubmitCarRegistrationNumber, so a draft update may
         * carry no number.
         */
        class UpdateDraftWithCarRegistrationNumber(val registrationNumber: String?) : ViewEvent()
        object PopulateRCDetailsToDraftAndNavigate : ViewEvent()
        object FetchFeatureConfig : ViewEvent()
        object OnRetry : ViewEvent()
        object TrackAttributeValueSelection : ViewEvent()
        class TrackingContinueButtonClick(val registrationNumber: String) : ViewEvent()
        class OnTermsAndConditionsClicked(val url: String) : ViewEvent()
        class SetActiveGroupIdInDraft(val groupId: String) : ViewEvent()
        object OnPopupShown : ViewEvent()
        class OnPopupCtaClicked(val ctaName: String) : ViewEvent()
        class TrackingErrorOnZoop(val errorMessage: String) : ViewEvent()
    }

    sealed class ViewState {
        /**
         * A singleton with no data; it marks that a request is running, between submit and one of
         * the result states below.
         */
        object InFlight : ViewState()
        object FeatureConfigFetchedSuccessfully : ViewState()
        /**
         * Each result state keeps the submitted number, so the view can show or reuse the number
         * the result belongs to. The two failure kinds also carry a nullable message.
         */
        class Success(val registrationNumber: String) : ViewState()
        class AnalysisError(val registrationNumber: String, val message: String?) : ViewState()
        class Failure(val registrationNumber: String, val message: String?) : ViewState()
    }

    sealed class ViewEffect {
        object ExitFlow : ViewEffect()
        object ShowExitConfirmationDialog : ViewEffect()
        object ShowDialogToFillDetailsManually : ViewEffect()
        class NavigateToTermsAndConditions(val url: String) : ViewEffect()
        /**
         * detailsFetched tells the details screen whether the lookup found data or the user must
         * fill it in.
         */
        class ShowCarBasicDetails(val detailsFetched: Boolean) : ViewEffect()
    }
}
