package olx.com.autosposting.domain.usecase.valuation

import autobooking.GetAutoBookingConfigUseCase
import olx.com.autosposting.domain.data.common.LoaderPage
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.LoaderParams

/** The loader page shown while the car is valued: the one the sell-instantly config gives. */
class LoaderUseCase(private val configUseCase: GetAutoBookingConfigUseCase = GetAutoBookingConfigUseCase()) {
    suspend fun load(loaderParams: LoaderParams): LoaderPage? = configUseCase.execute()?.loaderPage
}
