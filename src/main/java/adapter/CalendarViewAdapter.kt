/*
 * Cells are plain centred TextViews built in code, with no layout file. Which cell is highlighted
 * comes only from each CalendarEntity's selected flag. The adapter never changes that flag itself:
 * a tap just reports the entity, and the caller must pass a new list to setData for the highlight
 * to move.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import entity.CalendarEntity

/** The calendar's day cells ("Fri" over "18 Dec"); the picked one is highlighted, a tap picks one. */
class CalendarViewAdapter(private val context: Context, private val listener: Listener) :
    RecyclerView.Adapter<CalendarViewAdapter.Holder>() {

    interface Listener {
        fun onCalendarEntityClicked(calendarEntity: CalendarEntity)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var entities: List<CalendarEntity> = emptyList()

    /**
     * The list is kept as given, not copied, and every row is redrawn.
     */
    fun setData(entities: List<CalendarEntity>) {
        this.entities = entities
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        // setPadding takes raw pixels, so the cell's spacing is not scaled to the screen density.
        text.setPadding(8, 16, 8, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = entities[position]
        holder.text.text = "${entity.title}\n${entity.subtitle}"
        // The unselected case sets TRANSPARENT explicitly because a recycled cell would otherwise
        // keep the highlight of the day it showed before.
        holder.text.setBackgroundColor(if (entity.selected) Color.rgb(0x23, 0xE5, 0xDB) else Color.TRANSPARENT)
        // The listener receives the entity bound here, so it reports that day even if setData
        // later replaces the list.
        holder.text.setOnClickListener { listener.onCalendarEntityClicked(entity) }
    }

    override fun getItemCount() = entities.size
}
