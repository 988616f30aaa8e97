/*
 * Fetches a price for the car in the booking draft and publishes it as LiveData. fetchPrice
 * flattens the draft's fields into key-to-valueKey pairs, calls CarAttributeUseCase.getPrice in
 * viewModelScope, and posts the result, or null if the call throws.
 */
package olx.com.autosposting.presentation.valuation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.PricePrediction
import olx.com.autosposting.domain.usecase.valuation.CarAttributeUseCase
import repository.BookingDraftRepository

/** The valuation's price: the range the valuation service gives for the draft's car (null once it failed). */
class PricePredictionConditionalPricingViewModel(
    private val carAttributeUseCase: CarAttributeUseCase = CarAttributeUseCase(),
    private val bookingDraftRepository: BookingDraftRepository = BookingDraftRepository()
) : ViewModel() {

    /**
     * Starts with no value, so observers get nothing until a fetch ends. The value is set to null
     * when the call throws.
     */
    val price = MutableLiveData<PricePrediction?>()

    fun fetchPrice() {
        // With no draft or no car fields, an empty map is still sent. For example, a field make
        // whose valueKey is k1 becomes {make: k1}.
        val car = bookingDraftRepository.getDraft()?.carInfo?.fields.orEmpty().mapValues { it.value.valueKey }
        viewModelScope.launch {
            // Every fetch overwrites the last value, so the most recent call to finish decides
            // what is shown.
            price.value = runCatching { carAttributeUseCase.getPrice(car) }.getOrNull()
        }
    }
}
