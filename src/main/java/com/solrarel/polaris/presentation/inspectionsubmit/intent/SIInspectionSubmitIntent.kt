/*
 * Declares the submit screen's two actions, its loading and error states, and the effects that
 * launch the booking or exit.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.intent

/** The inspection's last screen: submit it and go on to the booking, or leave. */
sealed class SIInspectionSubmitIntent {

    sealed class ViewEvent {
        object StartUsiJourney : ViewEvent()
        object CleanAndExit : ViewEvent()
    }

    sealed class ViewState {
        object Loading : ViewState()
        /**
         * The message may be null when the failure has none.
         */
        class Error(val message: String?) : ViewState()
    }

    sealed class ViewEffect {
        /**
         * Carries everything the booking flow needs in one effect: the lead, config and category
         * ids are non-null strings, while the city id, the coordinates and the posting data may be
         * absent.
         */
        class LaunchBookingFlow(
            val originPage: String?,
            val flowType: String,
            val imageSource: String,
            val carDetails: String,
            val carInfo: String,
            val zoopDetails: String,
            val cityId: Long?,
            val cityName: String,
            val cityFullAddress: String,
            val userLatitude: Double?,
            val userLongitude: Double?,
            val leadId: String,
            val configId: String,
            val categoryId: String,
            val fetchBookingFields: String,
            val postingCityId: String?,
            val postingPayload: String?,
            val isDescriptionBoxVisible: Boolean,
            val hideAdQuality: Boolean
        ) : ViewEffect()

        object Exit : ViewEffect()
    }
}
