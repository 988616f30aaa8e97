package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import address.AddressFormatter
import com.solrarel.ragnarok.domain.entity.meeting.Center
import res.R
import search.AbTestService

/** Hears the place picked in the location search's current-location row. */
interface TrackingService2 {
    fun onCurrentLocationSelected(center: Center)
}

/** Hears the place picked among the location search's results. */
interface LoaderListener {
    fun onSearchResultSelected(center: Center)
}

/** The location search's places, one line each; a tap hands the place on. */
open class CenterAdapter(private val items: MutableList<Center>, private var onPick: ((Center) -> Unit)?) :
    RecyclerView.Adapter<CenterAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    open fun label(context: Context, center: Center): String = AddressFormatter.format(center)

    fun setItems(centers: List<Center>) {
        items.clear()
        items.addAll(centers)
        notifyDataSetChanged()
    }

    fun release() {
        onPick = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val center = items[position]
        holder.text.text = label(holder.text.context, center)
        holder.text.setOnClickListener { onPick?.invoke(center) }
    }

    override fun getItemCount() = items.size
}

/** The places found for the query typed. */
class BaseFieldView(items: MutableList<Center>, listener: LoaderListener) : CenterAdapter(items, listener::onSearchResultSelected)

/** The device's place, once found; before, the row offers to find it. */
class CurrentLocationAdapter(items: MutableList<Center>, listener: TrackingService2) :
    CenterAdapter(items, listener::onCurrentLocationSelected) {
    override fun label(context: Context, center: Center): String =
        if (center.address1.isEmpty()) context.getString(R.string.use_current_location)
        else context.getString(R.string.current_location_place, AddressFormatter.format(center))
}

/** The places the buyer picked before. */
class RecentLocationAdapter(items: MutableList<Center> = mutableListOf(), listener: AbTestService) :
    CenterAdapter(items, listener::onRecentLocationSelected)

/** The title over the recent places. */
class RecentLocationTitleAdapter : RecyclerView.Adapter<CenterAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CenterAdapter.Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: CenterAdapter.Holder, position: Int) {
        holder.text.setText(R.string.recent_locations)
    }

    override fun getItemCount() = 1
}
