/*
 * Wraps the booking service's city list in Success, so a failed call throws instead; getCities is
 * the same call under another name.
 */
package olx.com.autosposting.domain.usecase.booking.location

import di.AppComponent
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.network.AutosBookingApi

/** The cities with inspections, from the booking service. */
class CityListUseCase(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend fun getCityList(): AsyncResult<List<CMCCity>> = AsyncResult.Success(api.getCities())

    suspend fun getCities() = getCityList()
}
