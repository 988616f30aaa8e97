package olx.com.autosposting.domain.usecase.valuation

import bookingdraft.BookingDraftUseCase
import olx.com.autosposting.domain.data.common.CarInfo

/** The car the wizard built, from the draft. */
class CarInfoUseCase(private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()) {
    fun getCarInfo(): CarInfo = bookingDraftUseCase.getDraft().carInfo ?: CarInfo()
}
