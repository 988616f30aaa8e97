/*
 * Declares the autos endpoints that Retrofit builds into an implementation: the sell-instantly
 * config, booking cities, centres and slots, and a booking's life (book, read, reschedule,
 * cancel). It also covers leads and their tracker, the seller's price expectation and inspection
 * consent. Every call is a suspend function that returns the parsed body, so a failed or non-2xx
 * response comes out as a thrown exception; AuctionWidgetViewModel, for one, catches it with
 * runCatching. Bodies given as JsonObject are sent as the caller built them, with no field checks.
 */
package olx.com.autosposting.network

import com.google.gson.JsonObject
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotListEntity
import olx.com.autosposting.domain.data.common.SellInstantlyConfigResponse
import olx.com.autosposting.domain.data.inspection.entities.UserConsentEntity
import olx.com.autosposting.domain.data.inspection.entities.request.ConfirmUserConsentRequestDao
import olx.com.autosposting.domain.data.leadtracker.entities.CustomerExpectationResponse
import olx.com.autosposting.domain.data.leadtracker.entities.LeadTrackerResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The autos inspection booking service, on the later client's base URL. */
interface AutosBookingApi {

    @GET("autos/config")
    suspend fun getSellInstantlyConfig(): SellInstantlyConfigResponse

    @GET("autos/booking/cities")
    suspend fun getCities(): List<CMCCity>

    /**
     * The position goes as the lat and lon query parameters, and the answer groups the centres
     * under string keys.
     */
    @GET("autos/booking/centres")
    suspend fun getCentres(@Query("lat") lat: Double, @Query("lon") lon: Double): Map<String, List<Centre>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null centreId sends only the
     * type.
     */
    @GET("autos/booking/slots")
    suspend fun getSlots(@Query("centreId") centreId: String?, @Query("type") inspectionType: String): DateTimeSlotListEntity

    @POST("autos/booking/bookings")
    suspend fun book(@Body booking: JsonObject): BookingAppointmentEntity

    @GET("autos/booking/bookings/{id}")
    suspend fun getBooking(@Path("id") bookingId: String): BookingAppointmentEntity

    @POST("autos/booking/bookings/{id}/reschedule")
    suspend fun reschedule(@Path("id") bookingId: String, @Body slot: JsonObject): BookingAppointmentEntity

    @POST("autos/booking/bookings/{id}/cancel")
    suspend fun cancel(@Path("id") bookingId: String): BookingAppointmentEntity

    /** Makes the lead (no id) or updates it; answers its leadId. */
    @POST("autos/leads")
    suspend fun updateLead(@Body lead: JsonObject): JsonObject

    /**
     * Any null argument is dropped from the query; the auction widget sends only the leadId.
     */
    @GET("autos/leads/tracker")
    suspend fun getLeadTracker(@Query("leadId") leadId: String?, @Query("bookingId") bookingId: String?, @Query("flowType") flowType: String?): LeadTrackerResponse

    @POST("autos/leads/expectation")
    suspend fun submitExpectation(@Body expectation: JsonObject): CustomerExpectationResponse

    @GET("autos/inspections/{id}/consent")
    suspend fun getUserConsent(@Path("id") inspectionId: String, @Query("adId") adId: String?, @Query("sellerId") sellerId: String?): UserConsentEntity

    @POST("autos/inspections/consent")
    suspend fun confirmUserConsent(@Body request: ConfirmUserConsentRequestDao): UserConsentEntity
}
