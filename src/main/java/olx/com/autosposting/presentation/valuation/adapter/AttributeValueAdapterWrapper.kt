/*
 * Builds a flat list of rows from two optional headers and two value lists, and feeds it to one
 * inner RecyclerView adapter that draws every row as a plain TextView made in code. Each setter
 * stores its piece and calls update, which rebuilds the whole row list and redraws it. Because of
 * that, setters can be called in any order, and the list always shows the latest of each piece.
 * Taps on value rows are published as click events through a LiveData; header rows publish
 * nothing.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeData

/**
 * One list for a car attribute's values: the popular ones under their header (a picture grid or text rows),
 * then all of them under theirs; the value picked stands out, and a tap is given as a click event.
 */
class AttributeValueAdapterWrapper(private val context: Context) {

    sealed class ItemClickEvent {
        data class OnAttributeValueClicked(val selectedItem: ValuationAttributeData, val type: String) : ItemClickEvent()
    }

    /**
     * A row is either a header, with item null, or a value, with header null. type names the
     * section, popular or all, and is passed on with the click.
     */
    private class Row(val header: String?, val item: ValuationAttributeData?, val type: String)

    private var popularHeader: String? = null
    private var allHeader: String? = null
    private var popular = listOf<ValuationAttributeData>()
    private var all = listOf<ValuationAttributeData>()
    /**
     * The selection is matched by key, so a value with that key is highlighted in both sections if
     * it appears in each.
     */
    private var selectedKey: String? = null
    private var rows = listOf<Row>()
    private val clicks = MutableLiveData<ItemClickEvent>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val view = holder.itemView as TextView
            // update builds every headerless row with an item, so the non-null assertion holds for
            // rows made there.
            view.text = row.header ?: row.item!!.label
            view.setTypeface(null, if (row.header != null) Typeface.BOLD else Typeface.NORMAL)
            // Only value rows whose key equals selectedKey are coloured. Every other row is set
            // transparent, which also clears a colour left on a recycled view.
            view.setBackgroundColor(if (row.item != null && row.item.key == selectedKey) Color.parseColor("#CFE8FC") else Color.TRANSPARENT)
            // Header rows still get a listener that does nothing, which replaces any listener left
            // from a recycled value row.
            view.setOnClickListener { row.item?.let { clicks.value = ItemClickEvent.OnAttributeValueClicked(it, row.type) } }
        }
    }

    fun getAdapter(): RecyclerView.Adapter<*> = adapter

    fun getItemClickEvent(): LiveData<ItemClickEvent> = clicks

    fun setPopularList(list: List<ValuationAttributeData>) {
        popular = list
        update()
    }

    fun setPopularImageList(list: List<ValuationAttributeData>) = setPopularList(list)

    fun setAllList(list: List<ValuationAttributeData>) {
        all = list
        update()
    }

    /** The headers show only when there are popular values to set apart. */
    fun setPopularHeader(title: String?, hasItems: Boolean, inspectionType: InspectionType) {
        // With hasItems false the header is dropped even when a title is given. For example, title
        // "Popular" with hasItems false gives no header row.
        popularHeader = title.takeIf { hasItems }
        update()
    }

    fun setAllHeader(title: String?, hasItems: Boolean, inspectionType: InspectionType) {
        allHeader = title.takeIf { hasItems }
        update()
    }

    fun selectItem(item: ValuationAttributeData) {
        selectedKey = item.key
        update()
    }

    /**
     * Order: popular header, popular values, all header, all values. For example, a popular
     * header, 2 popular values, no all header and 3 all values give 6 rows, with only position 0 a
     * header.
     */
    private fun update() {
        rows = listOfNotNull(popularHeader?.let { Row(it, null, "popular") }) + popular.map { Row(null, it, "popular") } +
            listOfNotNull(allHeader?.let { Row(it, null, "all") }) + all.map { Row(null, it, "all") }
        // The whole row list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }
}
