/*
 * Loads the feed when its view is made, and again on resume if the filters' search has changed
 * since the last load. refreshListings builds a query map from the shared search filters, cancels
 * any request in flight, and fetches ads through Retrofit's FeedClient on the io scheduler.
 * Results reach the adapter on the main thread. The last query sent is kept in listed for onResume
 * to compare, and the request is disposed with the view.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norravia.olx.R
import com.syletia.panamera.data.buyers.home.FeedClient
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.buyers.filter.entity.Range
import di.AppComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import navigation.ActivityRouter
import unnamed.UserSession

/**
 * The home's feed tab: the ads of the search (the place, category, price range, attribute values and order the filters
 * chose; else the user's place, newest first) from the backend, listed again when the search changes.
 */
open class BaseFragment3 : Fragment() {
    /**
     * The fragment holds the adapter, so a recreated view shows the last ads until its reload
     * finishes.
     */
    private val adapter = FeedAdapter()
    private var request: Disposable? = null
    /**
     * Null only before the first refreshListings.
     */
    private var listed: Map<String, String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.feed_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshListings()
    }

    /** Back from the filters: the search they changed is listed. */
    override fun onResume() {
        super.onResume()
        // Maps compare by entries, so only a changed key or value reloads. For example, a new sort
        // value reloads, but choosing the same filters again does not.
        if (listed != null && listed != query()) refreshListings()
    }

    fun refreshListings() {
        // Dropping the earlier subscription keeps a slower, older response from overwriting the
        // newer list.
        request?.dispose()
        val query = query()
        // This is set before the response arrives, so a failed load still counts as listed, and
        // onResume won't retry it for the same search.
        listed = query
        request = AppComponent.Instances.retrofit.create(FeedClient::class.java).getFeed(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showAds(it.data) }, { showMessage(R.string.connection_error_title) })
    }

    /** The feed request of the search: its place (else the user's most accurate place: city, state or country), category, order, ranges and attribute values. */
    private fun query(): Map<String, String> {
        val search = AppComponent.Instances.resultsContextRepository().value.searchExperienceFilters
        val query = HashMap<String, String>()
        (search.location?.placeDescription?.id?.toString() ?: UserSession.getLocation()?.mostAccurateUrl)?.let { query["location"] = it }
        search.categoryId?.let { query["category"] = it }
        search.sorting?.let { query["sort"] = it }
        for ((field, value) in search.params) {
            // A Range becomes up to two keys. For example, price with min 100 and an empty max
            // gives only price_min=100. Other values use toString.
            if (value is Range) {
                if (!value.min.isNullOrEmpty()) query[field + "_min"] = value.min
                if (!value.max.isNullOrEmpty()) query[field + "_max"] = value.max
            } else {
                query[field] = value.toString()
            }
        }
        return query
    }

    private fun showAds(ads: List<AdItem>) {
        adapter.ads = ads
        adapter.notifyDataSetChanged()
        // A non-empty list hides any message left by an earlier error or empty result.
        if (ads.isEmpty()) showMessage(R.string.home_feed_empty) else view?.findViewById<View>(R.id.feed_message)?.visibility = View.GONE
    }

    private fun showMessage(message: Int) {
        // Returns quietly once the view is gone.
        val text = view?.findViewById<TextView>(R.id.feed_message) ?: return
        text.setText(message)
        text.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Disposing here stops callbacks from touching a destroyed view.
        request?.dispose()
        super.onDestroyView()
    }

    private class FeedAdapter : RecyclerView.Adapter<AdHolder>() {
        var ads: List<AdItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AdHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_feed_ad, parent, false))

        override fun onBindViewHolder(holder: AdHolder, position: Int) {
            holder.title.text = ads[position].title
            holder.price.text = ads[position].price
            holder.itemView.setOnClickListener { it.context.startActivity(ActivityRouter.itemDetailsIntent(ads[position])) }
        }

        override fun getItemCount() = ads.size
    }

    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.feed_ad_title)
        val price: TextView = view.findViewById(R.id.feed_ad_price)
    }

    companion object {
        fun newInstance() = BaseFragment3()
    }
}
