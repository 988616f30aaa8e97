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
import helpers.UserIdentity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import navigation.ActivityRouter

/** The home's feed tab: the ads in the user's city (or the place, category and price range the filters chose) from the backend, newest first. */
class BaseFragment3 : Fragment() {
    private val adapter = FeedAdapter()
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.feed_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshListings()
    }

    fun refreshListings() {
        request?.dispose()
        val search = AppComponent.Instances.resultsContextRepository().value.searchExperienceFilters
        val price = search.params["price"] as Range?
        request = AppComponent.Instances.retrofit.create(FeedClient::class.java)
            .getFeed(search.location?.placeDescription?.id?.toString() ?: UserIdentity.getCityId(), search.categoryId, price?.min, price?.max)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showAds(it.data) }, { showMessage(R.string.connection_error_title) })
    }

    private fun showAds(ads: List<AdItem>) {
        adapter.ads = ads
        adapter.notifyDataSetChanged()
        if (ads.isEmpty()) showMessage(R.string.home_feed_empty) else view?.findViewById<View>(R.id.feed_message)?.visibility = View.GONE
    }

    private fun showMessage(message: Int) {
        val text = view?.findViewById<TextView>(R.id.feed_message) ?: return
        text.setText(message)
        text.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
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
