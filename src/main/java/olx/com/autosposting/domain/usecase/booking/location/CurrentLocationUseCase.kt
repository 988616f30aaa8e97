/*
 * Takes the device's last cached fix, loads the city list, and picks the city nearest in
 * straight-line distance. All the work is done before the Single is created, so the Single only
 * holds the finished result. Every failure, including a missing fix, ends as an Error.
 */
package olx.com.autosposting.domain.usecase.booking.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import di.AppComponent
import io.reactivex.Single
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity

/** The device's last known location, as the nearest city with inspections (callers have checked the permission). */
class CurrentLocationUseCase(
    private val context: Context = AppComponent.context,
    private val cityListUseCase: CityListUseCase = CityListUseCase()
) {
    @SuppressWarnings("MissingPermission")
    suspend fun getCurrentLocation(): Single<AsyncResult<CurrentLocationCity>> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the first enabled provider that has a cached fix, in the order the providers are
        // listed, not the newest fix; null when none has one.
        val here = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
        val result = try {
            // The cast throws when the city list is an Error, and the catch below turns that into
            // an Error, like any network failure.
            val cities = (cityListUseCase.getCityList() as AsyncResult.Success).data.orEmpty()
            val city = here?.let { cities.minByOrNull { c -> distance(it, c.lat, c.lon) } }
            if (here == null || city == null) {
                AsyncResult.Error(null, IllegalStateException("No location"))
            } else {
                // The name and id come from the city, but the coordinates are the device's own.
                AsyncResult.Success(CurrentLocationCity(city.displayName, here.latitude.toString(), here.longitude.toString(), city.id))
            }
        } catch (e: Exception) {
            AsyncResult.Error(null, e)
        }
        return Single.just(result)
    }

    /**
     * distanceBetween writes the distance in metres into the array's first slot.
     */
    private fun distance(from: Location, lat: Double, lon: Double): Float {
        val to = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, lat, lon, to)
        return to[0]
    }
}
