package olx.com.autosposting.domain.data.booking.entities.apiresponse

import java.io.Serializable
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity

/** A centre's inspection days, as the booking service lists them. */
data class DateTimeSlotListEntity(val slots: List<DateTimeSlotEntity>)

/** One day (yyyy-MM-dd) and its hours still free; a day fully taken has none. */
data class DateTimeSlotEntity(val date: String, val timeSlots: List<TimeSlot>?)

/** An hour of a day: its key (HH:mm) and label. */
data class TimeSlot(val key: String, val label: String?) : Serializable

/** The place the seller gave for an inspection at home. */
data class UserBookingLocation(val name: String?, val lat: Double?, val lng: Double?, val address: String? = null)

/** A booked inspection as the booking service answers it: its centre, day, hour and status (BOOKED, RESCHEDULED, CANCELLED). */
data class BookingAppointmentEntity(
    val bookingId: String?,
    val status: String?,
    val inspectionType: String?,
    val date: String?,
    val time: String?,
    val centre: Centre?,
    val homeInspectionDetails: InspectionLocationEntity? = null,
    val leadId: String? = null
) : Serializable
