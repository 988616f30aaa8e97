/*
 * Declares what the car attributes screen and its view model exchange: events for answers, skips,
 * permissions, price, location and tracking taps; states for option loading and location lookups;
 * effects for dialogs and moving on. Load states carry the attribute and its question page index,
 * so the screen can match a reply to the page that asked for it.
 */
package com.solrarel.polaris.presentation.carinfo.intent

import com.solrarel.polaris.domain.carinfo.entity.CarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeOptionDataResponse
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValueDataEntity
import com.solrarel.polaris.presentation.capture.model.SIPermissionStatus

/** The car attributes screen (a step's questions one by one, the price and the car's location). */
sealed class SICarAttributeViewIntent {

    sealed class ViewEvent {
        object Init : ViewEvent()
        object AllPermissionGranted : ViewEvent()
        /**
         * The selected values come as a mutable list, which holds one or several values for the
         * current attribute.
         */
        class AttributeValueSelected(val currentAttribute: CarAttributeInfo, val attributeValueList: MutableList<SICarAttributeValueDataEntity>) : ViewEvent()
        class AttributeValueSkipped(val attributeList: List<CarAttributeInfo>) : ViewEvent()
        class OnPermissionResult(val status: SIPermissionStatus) : ViewEvent()
        object OnPermissionDialogShown : ViewEvent()
        object OnPermissionRationaleDialogOkClicked : ViewEvent()
        class StoreLocationValue(val locationData: String) : ViewEvent()
        class StorePriceValue(val priceData: String) : ViewEvent()
        /**
         * NextStep carries the chosen item, which may be null, the current page's attributes, and
         * the step position and step count, with skipped set when the user passed the question.
         */
        class NextStep(
            val selectedItem: SICarAttributeValueDataEntity?,
            val currentAttributeInfoList: List<CarAttributeInfo>?,
            val currentStepIndex: Int,
            val totalSteps: Int,
            val skipped: Boolean
        ) : ViewEvent()
        class LoadCarAttributeOptions(val data: CarAttributeInfo, val questionPageIndex: Int) : ViewEvent()
        object CheckEligibility : ViewEvent()
        class AdditionalInfoOpenClick(val currentPageName: String, val attributeId: String) : ViewEvent()
        class TrackingSearchStart(val currentPageName: String, val attributeId: String) : ViewEvent()
        class TrackingContinueButtonClick(val currentPageName: String, val currentAttribute: CarAttributeInfo, val attributeValueList: MutableList<SICarAttributeValueDataEntity>) : ViewEvent()
        class TrackingSkipButtonClick(val currentPageName: String, val currentAttribute: CarAttributeInfo) : ViewEvent()
        class TrackSingleAttributeValueSelection(
            val currentPageName: String,
            val currentAttribute: CarAttributeInfo,
            val attributeValueList: MutableList<SICarAttributeValueDataEntity>,
            val searchQuery: String?
        ) : ViewEvent()
        class TrackMultiSelectAttributeValueSelection(val currentPageName: String, val currentAttribute: CarAttributeInfo, val attributeValueList: MutableList<SICarAttributeValueDataEntity>) : ViewEvent()
    }

    sealed class ViewState {
        object OnCarAttributeDataInfoLoading : ViewState()
        class OnCarAttributeOptionsDataLoadSuccess(val info: CarAttributeInfo, val data: SICarAttributeOptionDataResponse?, val questionPageIndex: Int) : ViewState()
        /**
         * The error keeps the attribute and the page index, so a retry can reload the same
         * options.
         */
        class OnCarAttributeDataInfoLoadingError(val info: CarAttributeInfo, val questionPageIndex: Int) : ViewState()
        /**
         * Sphere data is the place the app's locations know a position by; the geocoder data is
         * the address of the device's current position.
         */
        class OnSphereLocationDataLoadSuccess(val sphereData: String) : ViewState()
        class OnCurrentLocationFetched(val geoCoderData: String) : ViewState()
    }

    sealed class ViewEffect {
        object ShowGpsDialog : ViewEffect()
        object ShowPermissionRationale : ViewEffect()
        object ShowPermissionDoNotAskAgain : ViewEffect()
        object CoarseLocationGranted : ViewEffect()
        object ShowPermissionDialog : ViewEffect()
        object OpenLocationPickerActivity : ViewEffect()
        /**
         * isEligibilityCallRequired tells the next step whether an eligibility check must run
         * first.
         */
        class GoToNextStep(val isEligibilityCallRequired: Boolean) : ViewEffect()
        class ShowErrorRetry(val source: String) : ViewEffect()
        /**
         * Scrolling names the item just chosen; GoToNextCarAttribute below moves on without one.
         */
        class ScrollToNextCarAttribute(val selectedItem: SICarAttributeValueDataEntity) : ViewEffect()
        object GoToNextCarAttribute : ViewEffect()
        object ShowLocationLoadingDialog : ViewEffect()
        object HideLocationLoadingDialog : ViewEffect()
    }
}
