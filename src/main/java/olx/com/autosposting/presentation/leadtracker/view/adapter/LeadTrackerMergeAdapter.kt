/*
 * Turns a LeadTrackerResponse into one flat list of text rows for a single RecyclerView. Each
 * input setter stores its value and calls update, which rebuilds the whole row list and refreshes
 * the adapter. A tap on a row that has a click event publishes that event on a LiveData. The
 * adapter returned by getMergedAdapter shows nothing until setData has been called.
 */
package olx.com.autosposting.presentation.leadtracker.view.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.leadtracker.entities.LeadTrackerResponse

/**
 * The lead's rows: the car, then each stage (done ones marked) with what it says, and, while the auction's deal
 * waits for the seller, its accept and reject rows; taps are given as click events.
 */
class LeadTrackerMergeAdapter {

    sealed class ItemClickEvent {
        object OnCarDetailsClickEvent : ItemClickEvent()
        data class OnStageExpandArrowClick(val stageName: String) : ItemClickEvent()
        data class OnStageCollapseArrowClick(val stageName: String) : ItemClickEvent()
        data class OnUserCloseDealResponse(val response: Boolean) : ItemClickEvent()
    }

    /**
     * Holds the last tap, and observers of getItemClickEvents receive each new one.
     */
    private val clicks = MutableLiveData<ItemClickEvent>()
    private var data: LeadTrackerResponse? = null
    /**
     * Once set to true, no accept or reject rows are built.
     */
    private var engagementDone = false
    private var expectedPrice: String? = null
    private var rows = listOf<Row>()

    /**
     * text is either a string resource id (Int) or a String; click is null for rows that do
     * nothing when tapped.
     */
    private class Row(val text: Any, val bold: Boolean, val click: ItemClickEvent?)

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // setPadding takes pixels, not dp.
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            (holder.itemView as TextView).apply {
                // An Int is resolved as a string resource; any other text is cast to String.
                text = if (row.text is Int) context.getString(row.text) else row.text as String
                // The typeface and the listener are set on every bind, because a recycled view
                // keeps the previous row's settings.
                setTypeface(null, if (row.bold) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { row.click?.let { clicks.value = it } }
            }
        }
    }

    fun getMergedAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

    fun getItemClickEvents(): LiveData<ItemClickEvent> = clicks

    fun setData(response: LeadTrackerResponse) {
        data = response
        update()
    }

    fun setUserEngagementDone(done: Boolean) {
        engagementDone = done
        update()
    }

    fun updateExpectedPrice(price: String, current: String?) {
        expectedPrice = price
        update()
    }

    private fun update() {
        // Before setData there is nothing to build, and the rows stay as they were.
        val response = data ?: return
        val list = mutableListOf<Row>()
        // Null parts are dropped before joining, so make "A", model null and year "2015" give "A
        // 2015".
        response.carData?.let { car -> list += Row(listOfNotNull(car.make, car.model, car.year).joinToString(" "), true, null) }
        for (stage in response.stages) {
            // A completed stage gets a check mark and bold text; a missing title on an open stage
            // shows as blank.
            list += Row(if (stage.completed) "✓ ${stage.title}" else stage.title.orEmpty(), stage.completed, null)
            stage.description?.let { list += Row(it, false, null) }
            // Accept and reject rows follow every stage that has a userEngagement, until
            // setUserEngagementDone(true) is called.
            if (stage.userEngagement != null && !engagementDone) {
                list += Row(R.string.lead_tracker_accept_deal, false, ItemClickEvent.OnUserCloseDealResponse(true))
                list += Row(R.string.lead_tracker_reject_deal, false, ItemClickEvent.OnUserCloseDealResponse(false))
            }
        }
        // When set, the expected price is the last row, shown in bold.
        expectedPrice?.let { list += Row(it, true, null) }
        rows = list
        // The list is replaced whole, so every row is rebound.
        adapter.notifyDataSetChanged()
    }
}
