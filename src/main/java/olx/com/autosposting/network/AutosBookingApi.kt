package olx.com.autosposting.network

import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import retrofit2.http.GET
import retrofit2.http.Query

/** The autos inspection booking service, on the later client's base URL. */
interface AutosBookingApi {

    @GET("autos/booking/cities")
    suspend fun getCities(): List<CMCCity>

    @GET("autos/booking/centres")
    suspend fun getCentres(@Query("lat") lat: Double, @Query("lon") lon: Double): Map<String, List<Centre>>
}
