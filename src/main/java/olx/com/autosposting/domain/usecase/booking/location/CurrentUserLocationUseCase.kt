package olx.com.autosposting.domain.usecase.booking.location

import io.reactivex.Single
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.apiresponse.UserBookingLocation

/** Where the user is, as a place to book a home inspection: the device's location and its nearest city. */
class CurrentUserLocationUseCase(private val currentLocationUseCase: CurrentLocationUseCase = CurrentLocationUseCase()) {
    suspend fun getLocation(): Single<AsyncResult<UserBookingLocation>> =
        currentLocationUseCase.getCurrentLocation().map { result ->
            when (result) {
                is AsyncResult.Success -> AsyncResult.Success(result.data.run { UserBookingLocation(displayName, lat?.toDouble(), lon?.toDouble()) })
                is AsyncResult.Error -> result
            }
        }
}
