package olx.com.autosposting.domain.data.booking.entities.datetimebooking

import olx.com.autosposting.domain.data.booking.entities.apiresponse.TimeSlot

/** The rows of a day's hour list: its heading, then each free hour (the one picked marked). */
sealed class TimeSlotBookingBaseEntity {
    data class Header(val description: String) : TimeSlotBookingBaseEntity()
    data class Slot(val timeSlot: TimeSlot, val selected: Boolean) : TimeSlotBookingBaseEntity()
}
