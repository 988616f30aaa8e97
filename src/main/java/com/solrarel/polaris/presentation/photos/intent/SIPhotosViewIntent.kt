/*
 * Declares the messages of the photos step in a view-intent shape and holds no behaviour.
 * ViewEvent is what the screen reports: page load, option choice, continue, close, back, skip and
 * resume. ViewState is what it is told to render. ViewEffect is a one-shot move out of the step:
 * exit, back, next step, camera or gallery.
 */
package com.solrarel.polaris.presentation.photos.intent

import com.solrarel.polaris.domain.inspectiondraft.entity.FlowType
import com.solrarel.polaris.domain.valueproposition.entity.SIValuePropositionQuestionEntity
import com.solrarel.polaris.domain.valueproposition.entity.SIValuePropositionQuestionOptionEntity

/** The photos step: how the car's pictures are to be taken (camera or gallery), or skipped. */
interface SIPhotosViewIntent {

    /**
     * The object cases hold no data, so each is a single shared instance. The class cases carry
     * the page names and the nullable group id.
     */
    sealed class ViewEvent {
        class OnPageLoad(val currentPageName: String, val sourcePageName: String?, val groupId: String?) : ViewEvent()
        class RadioOptionClicked(val selectedValue: SIValuePropositionQuestionOptionEntity) : ViewEvent()
        /**
         * Carries the chosen option itself, so handling continue does not depend on an earlier
         * RadioOptionClicked having been seen.
         */
        class ContinueClicked(val selectedValue: SIValuePropositionQuestionOptionEntity, val groupId: String?) : ViewEvent()
        object CrossIconClicked : ViewEvent()
        /**
         * Carries the same three values as OnPageLoad, so returning from taking pictures can be
         * handled like a fresh load of the page.
         */
        class BackFromImageFlow(val currentPageName: String, val sourcePageName: String?, val groupId: String?) : ViewEvent()
        object BackIconClicked : ViewEvent()
        object ActionSkip : ViewEvent()
        class OnResumed(val groupId: String?) : ViewEvent()
    }

    sealed class ViewState {
        object ClearSelection : ViewState()
        class UpdateDescription(val flowType: FlowType?) : ViewState()
        class SetSkipMenu(val show: Boolean) : ViewState()
        class ShowCross(val show: Boolean) : ViewState()
        /**
         * flowType is nullable here and in UpdateDescription, so a renderer must handle a missing
         * flow type.
         */
        class OnDataLoadSuccess(val question: SIValuePropositionQuestionEntity, val flowType: FlowType?) : ViewState()
        class OnDataLoadError(val throwable: Throwable) : ViewState()
    }

    sealed class ViewEffect {
        object Exit : ViewEffect()
        object NavigateBack : ViewEffect()
        object NavigateToNextStep : ViewEffect()
        object NavigateToCamera : ViewEffect()
        object NavigateToGallery : ViewEffect()
    }
}
