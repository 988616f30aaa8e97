/*
 * Keeps one ConcatAdapter of single-row adapters. Each row has zero items until a set method gives
 * it text, and it appears only once an add method has put it into the ConcatAdapter, so the list
 * follows the order of the add calls. Taps, expand state and price results are posted as
 * ItemClickEvent values on one LiveData with setValue, which must run on the main thread.
 * setCarFields has to come before setPricePrediction, which reads the car's labels at the moment
 * it is called.
 */
package olx.com.autosposting.presentation.auction.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import autosposting.R
import olx.com.autosposting.domain.data.auction.entities.QuoteSection
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.SIPricePredictionResponseEntity

/**
 * The quote screen's list: the car with its price first, then each section of the configuration in the place its
 * adapter was added; a row's tap comes out as an item click event.
 */
class AuctionQuoteConfigAdapterWrapper {

    private val mergeAdapter = ConcatAdapter()
    /**
     * LiveData keeps only the latest event and hands it again to an observer that subscribes
     * later.
     */
    private val itemClickEvent = MutableLiveData<ItemClickEvent>()
    private var carFields: Map<String, CarAttributeValue> = emptyMap()
    /**
     * Set by updateCallbackView and never cleared; while it is set, a tap on the sell-later card
     * posts nothing.
     */
    private var callbackRequested = false
    /**
     * Starts collapsed, so the first tap on the widget posts OnWidgetExpanded and the second posts
     * OnWidgetCollapsed.
     */
    private var widgetExpanded = false

    private val priceAdapter = RowAdapter { itemClickEvent.value = ItemClickEvent.OnStartAuctionClickEvent }
    /**
     * Reads its own section at tap time, hence the explicit type. Without a link the tap posts
     * nothing, and a missing title becomes empty.
     */
    private val horizontalListAdapter: RowAdapter = RowAdapter {
        horizontalListAdapter.section?.link?.let { itemClickEvent.value = ItemClickEvent.OnSeeAllClickEvent(it, horizontalListAdapter.section?.title.orEmpty()) }
    }
    private val expandableListAdapter = RowAdapter { }
    private val sellLaterCardAdapter = RowAdapter { if (!callbackRequested) itemClickEvent.value = ItemClickEvent.OnRequestCallbackEvent }
    private val bottomSheetAdapter = RowAdapter { itemClickEvent.value = ItemClickEvent.OnTnCClickEvent }
    private val collapsableWidgetAdapter = RowAdapter {
        widgetExpanded = !widgetExpanded
        itemClickEvent.value = if (widgetExpanded) ItemClickEvent.OnWidgetExpanded else ItemClickEvent.OnWidgetCollapsed
    }
    private val bannerAdapter = RowAdapter { itemClickEvent.value = ItemClickEvent.OnCrossClickEvent }

    fun getMergeAdapter(): ConcatAdapter = mergeAdapter

    fun getItemClickEvent(): LiveData<ItemClickEvent> = itemClickEvent

    fun setCarFields(fields: Map<String, CarAttributeValue>) { carFields = fields }

    /**
     * The price row stays empty until setPricePrediction gives it text.
     */
    fun addPricePredictionAdapter() = mergeAdapter.addAdapter(priceAdapter)
    fun addHorizontalListAdapter() = mergeAdapter.addAdapter(horizontalListAdapter)
    fun addExpandableListAdapter() = mergeAdapter.addAdapter(expandableListAdapter)
    fun addSellLaterCardAdapter() = mergeAdapter.addAdapter(sellLaterCardAdapter)
    fun addCollapsableWidgetAdapter() = mergeAdapter.addAdapter(collapsableWidgetAdapter)
    fun addBannerAdapter() = mergeAdapter.addAdapter(bannerAdapter)

    /**
     * show stores the section and sets the text, whose setter notifies, so the row goes from zero
     * items to one.
     */
    fun setHorizontalListSection(section: QuoteSection) = horizontalListAdapter.show(section)
    fun setExpandableListSection(section: QuoteSection) = expandableListAdapter.show(section)
    fun setSellLaterCardSection(section: QuoteSection) = sellLaterCardAdapter.show(section)
    fun setBottomSheetSection(section: QuoteSection) = bottomSheetAdapter.show(section)
    fun setCollapsableWidgetSection(section: QuoteSection) = collapsableWidgetAdapter.show(section)
    fun setBannerSection(section: QuoteSection) = bannerAdapter.show(section)

    /** The car and its price range; the screen is told whether a price could be shown. */
    fun setPricePrediction(entity: SIPricePredictionResponseEntity) {
        val prediction = entity.predictions?.firstOrNull()
        // Labels are joined in the map's order with spaces; labels A and B give "A B".
        val car = carFields.values.joinToString(" ") { it.valueLabel }
        // Resolved at bind time with the row's context, so the strings come from the resources in
        // effect at that moment.
        priceAdapter.text = { context ->
            if (prediction == null) "$car\n${context.getString(R.string.valuation_price_failed)}"
            else "$car\n${context.getString(R.string.valuation_price_range, prediction.currency, prediction.min, prediction.max)}"
        }
        // Posted even without a tap. With no prediction, isShown is false and the other fields are
        // null; otherwise currency X, min 5 and max 8 give "X 5 - X 8".
        itemClickEvent.value = ItemClickEvent.OnPriceShown(prediction != null, prediction?.min?.toDouble(), prediction?.max?.toDouble(),
            prediction?.let { "${it.currency} ${it.min} - ${it.currency} ${it.max}" })
    }

    /** A callback was asked for: the card asks no more. */
    fun updateCallbackView() {
        // Only future taps change; nothing is notified, so the card's text stays as it is.
        callbackRequested = true
    }

    sealed class ItemClickEvent {
        object OnStartAuctionClickEvent : ItemClickEvent()
        data class OnPriceShown(val isShown: Boolean, val minPrice: Double?, val maxPrice: Double?, val displayPrice: String?) : ItemClickEvent()
        object OnCrossClickEvent : ItemClickEvent()
        object OnTnCClickEvent : ItemClickEvent()
        object OnRequestCallbackEvent : ItemClickEvent()
        data class OnSeeAllClickEvent(val link: String, val title: String) : ItemClickEvent()
        object OnWidgetExpanded : ItemClickEvent()
        object OnWidgetCollapsed : ItemClickEvent()
    }

    /** One row of text, none until it is given; a tap runs onClick. */
    private class RowAdapter(private val onClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var section: QuoteSection? = null
        /**
         * Null means zero items, and every assignment redraws the whole adapter.
         */
        var text: ((Context) -> CharSequence)? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun show(section: QuoteSection) {
            this.section = section
            // Null parts are skipped; with both null the row is still shown, without text.
            text = { listOfNotNull(section.title, section.description).joinToString("\n") }
        }

        override fun getItemCount() = if (text == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = text?.invoke(holder.itemView.context)
            // The listener is set again on each bind, and onClick reads the wrapper's state when
            // the row is tapped.
            holder.itemView.setOnClickListener { onClick() }
        }
    }
}
