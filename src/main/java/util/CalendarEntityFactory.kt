/*
 * Turns meeting slots into calendar day entities in slot order, indexed from 0: each slot's
 * yyyy-MM-dd date is split into the day of the month, the English short month and weekday, and a
 * label such as "5 Mar". Only the entity whose date string equals selectedDate is selected.
 */
package util

import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import entity.CalendarEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The calendar's days: one a slot, the one of the picked date selected. */
object CalendarEntityFactory {
    @JvmStatic
    fun buildEntities(selectedDate: String?, firstDate: String?, slots: List<SlotsItem>): List<CalendarEntity> {
        val parse = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return slots.mapIndexed { index, slot ->
            val day = Calendar.getInstance()
            // A date that does not parse throws, failing the whole list.
            day.time = parse.parse(slot.date)!!
            val month = SimpleDateFormat("MMM", Locale.ENGLISH).format(day.time)
            CalendarEntity(index, slot.date, day.get(Calendar.DAY_OF_MONTH), month,
                SimpleDateFormat("EEE", Locale.ENGLISH).format(day.time), "${day.get(Calendar.DAY_OF_MONTH)} $month",
                slot.date == selectedDate)
        }
    }
}
