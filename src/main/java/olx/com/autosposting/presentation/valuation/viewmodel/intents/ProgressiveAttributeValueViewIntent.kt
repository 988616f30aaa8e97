/*
 * Groups the attribute wizard's screen contract in one object. The state pairs a FetchStatus with
 * optional data. Effects tell the screen to finish, step back, move to a named field or mark a
 * chosen item. Events carry field keys, value URLs and the chosen value in.
 */
package olx.com.autosposting.presentation.valuation.viewmodel.intents

import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeData
import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeDataResponse
import olx.com.autosposting.domain.data.booking.entities.apiresponse.ValuationAttributeField
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The attribute wizard's screen contract. */
object ProgressiveAttributeValueViewIntent {

    /**
     * Data defaults to null, so a state can carry a status alone.
     */
    data class ViewState(val fetchStatus: FetchStatus, val data: ViewStateData? = null)

    /** "current_field" with the field asked, or "attribute_list" with its values. */
    data class ViewStateData(
        val type: String,
        val currentField: ValuationAttributeField? = null,
        val attributeValueResponse: ValuationAttributeDataResponse? = null
    )

    sealed class ViewEffect {
        object FinishProgressiveFlow : ViewEffect()
        object NavigateToPreviousField : ViewEffect()
        /**
         * Carries the next field as a string together with its key.
         */
        data class NavigateToNextField(val field: String, val fieldKey: String) : ViewEffect()
        data class ShowListItemSelected(val selectedItem: String?) : ViewEffect()
    }

    sealed class ViewEvent {
        data class FetchCurrentField(val fieldKey: String) : ViewEvent()
        data class FetchAttributeValue(val valueUrl: String, val fieldId: String) : ViewEvent()
        data class FetchNextField(val fieldKey: String) : ViewEvent()
        /**
         * Carries the field's id, key and label beside the chosen value, all non-null, so the
         * handler gets the whole answer from the event alone.
         */
        data class AttributeValueSelected(
            val fieldId: String,
            val fieldKey: String,
            val fieldLabel: String,
            val value: ValuationAttributeData
        ) : ViewEvent()
        data class LoadLastSelectedAttribute(val fieldKey: String) : ViewEvent()
        data class OnTrackEvent(val name: String, val params: Map<String, Any>) : ViewEvent()
        object ToolbarCrossClicked : ViewEvent()
        object ToolbarBackClicked : ViewEvent()
    }
}
