/*
 * execute fetches a centre's slot days for an inspection type and wraps them in Success. A failed
 * call throws out of execute and does not become an Error. buildBookingEntities turns one of those
 * days into list rows.
 */
package olx.com.autosposting.domain.usecase.booking

import di.AppComponent
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotListEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.TimeSlot
import olx.com.autosposting.domain.data.booking.entities.datetimebooking.TimeSlotBookingBaseEntity
import olx.com.autosposting.network.AutosBookingApi

/** A centre's inspection days and their free hours, from the booking service; a day's hours as list rows. */
class DateTimeSlotListUseCaseV2(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend fun execute(centerId: String?, inspectionType: String): AsyncResult<DateTimeSlotListEntity> =
        AsyncResult.Success(api.getSlots(centerId, inspectionType))

    /**
     * Matches the picked hour by key. Example: hours 10:00 and 11:00 with 11:00 picked give a
     * Header, then Slot(10:00, false) and Slot(11:00, true). Null hours give the header alone, and
     * a null slot marks none.
     */
    fun buildBookingEntities(data: DateTimeSlotEntity, description: String, slot: TimeSlot?): List<TimeSlotBookingBaseEntity> =
        listOf(TimeSlotBookingBaseEntity.Header(description)) +
            data.timeSlots.orEmpty().map { TimeSlotBookingBaseEntity.Slot(it, it.key == slot?.key) }
}
