/*
 * Builds two adapters with rows() and joins them in a ConcatAdapter. The first holds at most the
 * current location; the second holds an optional header followed by the cities. Both read the
 * wrapper's fields through lambdas, so each setter only stores a value and notifies its adapter.
 * Highlighting goes through the view's selected flag: each bind sets it, and the shared code then
 * turns it into a background colour. Taps post events on one LiveData.
 */
package olx.com.autosposting.presentation.booking.adapter.location

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity

/**
 * The booking location list: the current-location row, then the cities under their header; the place picked
 * stands out, and a tap is given as a click event.
 */
class LocationScreenAdapterWrapper {

    sealed class ItemClickEvent {
        object OnCurrentLocationClicked : ItemClickEvent()
        data class OnCityListItemClicked(val selectedItem: CMCCity) : ItemClickEvent()
    }

    private val clicks = MutableLiveData<ItemClickEvent>()
    private var currentLocation: CurrentLocationCity? = null
    private var currentLocationSelected = false
    private var header: String? = null
    private var cities = listOf<CMCCity>()
    private var selectedCity: CMCCity? = null

    private val currentLocationAdapter = rows({ listOfNotNull(currentLocation) }) { view, row, _ ->
        view.text = (row as CurrentLocationCity).displayName
        view.isSelected = currentLocationSelected
        view.setOnClickListener { clicks.value = ItemClickEvent.OnCurrentLocationClicked }
    }

    /**
     * The header row is bold and ignores taps.
     */
    private val cityAdapter = rows({ listOfNotNull(header) + cities }) { view, row, _ ->
        view.text = if (row is CMCCity) row.displayName else row as String
        view.setTypeface(null, if (row is CMCCity) Typeface.NORMAL else Typeface.BOLD)
        // Matched by id, so an equal city from a fresh list still shows as picked.
        view.isSelected = row is CMCCity && row.id == selectedCity?.id
        view.setOnClickListener { if (row is CMCCity) clicks.value = ItemClickEvent.OnCityListItemClicked(row) }
    }

    /**
     * Each call builds a new ConcatAdapter around the same two adapters.
     */
    fun mergeAdapter() = ConcatAdapter(currentLocationAdapter, cityAdapter)

    fun itemClickEvents(): LiveData<ItemClickEvent> = clicks

    fun setCurrentLocation(location: CurrentLocationCity) {
        currentLocation = location
        currentLocationAdapter.notifyDataSetChanged()
    }

    fun setSelectedCurrentLocation(location: CurrentLocationCity?) {
        // Only whether a location was given counts; the location itself is not stored.
        currentLocationSelected = location != null
        currentLocationAdapter.notifyDataSetChanged()
    }

    fun setListHeader(title: String) {
        header = title
        cityAdapter.notifyDataSetChanged()
    }

    fun setCityList(list: List<CMCCity>?) {
        // A null list shows no cities, and the header stays.
        cities = list.orEmpty()
        cityAdapter.notifyDataSetChanged()
    }

    fun setSelectedCity(city: CMCCity?) {
        selectedCity = city
        cityAdapter.notifyDataSetChanged()
    }

    private fun rows(items: () -> List<Any>, bind: (TextView, Any, Int) -> Unit) =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The lambda is read on every count and bind, so the rows follow the current fields.
            override fun getItemCount() = items().size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(32, 24, 32, 24)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val view = holder.itemView as TextView
                bind(view, items()[position], position)
                // Must come after bind, which sets isSelected, because the colour is derived from
                // it.
                view.setBackgroundColor(if (view.isSelected) Color.parseColor("#CFE8FC") else Color.TRANSPARENT)
            }
        }
}
