/*
 * Holds the meeting being booked at a showroom. setMeetingDetails replaces the whole MeetingInfo,
 * and the showroom, date/time and confirmation setters then write into that object, so they must
 * run after it. Slots are kept twice: getSlots reads the meeting's own list, while getSlotItem
 * searches the list given to setSlots.
 */
package meeting

import androidx.lifecycle.ViewModel
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInfo
import com.solrarel.ragnarok.domain.entity.meeting.Showroom
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import java.text.SimpleDateFormat
import java.util.Locale

/** The showroom tab: the day picked among the free slots, at the showroom's opening hour, written on the screen's meeting. */
class B2CMeetingDateTimeViewModel : ViewModel() {

    /** A benefit the dealer lists for meeting at the showroom. */
    class Benefit(val icon: String, val label: String)

    private var meetingDetails = MeetingInfo()
    private var slots: List<SlotsItem> = emptyList()

    fun setMeetingDetails(meetingInfo: MeetingInfo) {
        meetingDetails = meetingInfo
    }

    fun getMeetingDetails(): MeetingInfo = meetingDetails

    fun getConversation(): Conversation? = meetingDetails.conversation

    fun getSlots(): List<SlotsItem> = meetingDetails.slots

    fun setSlots(slots: List<SlotsItem>) {
        this.slots = slots
    }

    /**
     * Picks the first slot whose date equals the key exactly; null if setSlots was never called or
     * no date matches.
     */
    fun getSlotItem(dateKey: String): SlotsItem? = slots.firstOrNull { it.date == dateKey }

    /**
     * An empty list of operating hours comes back as null, so callers test one case only.
     */
    fun getOperatingDetails(): List<Showroom.OperatingDetail>? = meetingDetails.operatingDetails.ifEmpty { null }

    /** "2026-12-18" as "Fri, 18 Dec". */
    fun formatSlotDate(date: String): String = slotDate(date)

    fun formatCalendarDate(date: String): String = date

    fun getBenefitsTitle(): CharSequence = ""

    fun getBenefits(): List<Benefit>? = null

    fun getDescription(): CharSequence = ""

    fun getDealerTag(): String = "Dealer"

    fun setShowroom(showroom: Showroom) {
        // Drops null or empty parts and joins the rest in order, e.g. address "12 Main St", null
        // locality and city "Springfield" give "12 Main St, Springfield".
        meetingDetails.location = listOf(showroom.address, showroom.locality, showroom.city).filter { !it.isNullOrEmpty() }.joinToString(", ")
    }

    fun setSelectedDateTime(date: String, time: String) {
        meetingDetails.meetingDate = date
        meetingDetails.meetingTime = time
    }

    fun setConfirmed(confirmed: Boolean) {
        meetingDetails.isConfirmed = confirmed
    }

    /** Tracking is not part of this build (no analytics stand-in). */
    fun trackMapClick() {
    }

    fun trackConfirmBooking(userId: String, triggeredAction: String, origin: String) {
    }

    companion object {
        /** "2026-12-18" as "Fri, 18 Dec". */
        fun slotDate(date: String): String = try {
            // Input that is not yyyy-MM-dd, e.g. "18/12/2026", throws ParseException and is
            // returned unchanged.
            SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date)!!)
        } catch (e: java.text.ParseException) {
            date
        }
    }
}
