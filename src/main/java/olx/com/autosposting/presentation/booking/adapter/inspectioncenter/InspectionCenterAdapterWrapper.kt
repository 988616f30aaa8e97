/*
 * Lists a location row at position 0 and the centres after it, so centre i sits at position i + 1.
 * The data source decides which centres are highlighted, none by default, and each tap posts an
 * event on the LiveData.
 */
package olx.com.autosposting.presentation.booking.adapter.inspectioncenter

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre

/**
 * The inspection centre list: the place's row (a tap changes it), then its centres; the centre its data source
 * picks stands out, and a tap is given as a click event.
 */
class InspectionCenterAdapterWrapper {

    fun interface DataSource {
        fun isSelected(centre: Centre): Boolean
    }

    sealed class ItemClickEvent {
        object OnChangeCenterClick : ItemClickEvent()
        object OnUserLocationChangeCenterClick : ItemClickEvent()
        data class OnStoreItemClick(val selectedInspectionCenter: Centre, val position: Int) : ItemClickEvent()
    }

    private val clicks = MutableLiveData<ItemClickEvent>()
    val itemClickEvents: LiveData<ItemClickEvent> = clicks
    private var dataSource = DataSource { false }
    private var locationName: String? = null
    private var centres = listOf<Centre>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // There is always at least one row, the location row, even with no centres.
        override fun getItemCount() = centres.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            // Position 0 asks for index -1 and gets null, which marks the location row; position 3
            // gives centres[2].
            val centre = centres.getOrNull(position - 1)
            // Before setLocationName is called, the location row has no text.
            view.text = centre?.name ?: locationName
            view.setTypeface(null, if (centre == null) Typeface.BOLD else Typeface.NORMAL)
            // Asked on every bind, so the highlight follows the data source's current answer.
            view.setBackgroundColor(if (centre != null && dataSource.isSelected(centre)) Color.parseColor("#CFE8FC") else Color.TRANSPARENT)
            view.setOnClickListener {
                // The position sent is the adapter position, one more than the centre's index.
                clicks.value = if (centre == null) ItemClickEvent.OnChangeCenterClick else ItemClickEvent.OnStoreItemClick(centre, position)
            }
        }
    }

    fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

    fun setDataSource(dataSource: DataSource) {
        // Does not redraw: the new choice shows on the next bind, for example after setCentres.
        this.dataSource = dataSource
    }

    fun setLocationName(name: String) {
        locationName = name
        adapter.notifyDataSetChanged()
    }

    fun setCentres(list: List<Centre>) {
        centres = list
        adapter.notifyDataSetChanged()
    }
}
