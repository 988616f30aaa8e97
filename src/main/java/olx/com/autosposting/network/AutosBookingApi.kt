package olx.com.autosposting.network

import olx.com.autosposting.domain.data.booking.entities.CMCCity
import retrofit2.http.GET

/** The autos inspection booking service, on the later client's base URL. */
interface AutosBookingApi {

    @GET("autos/booking/cities")
    suspend fun getCities(): List<CMCCity>
}
