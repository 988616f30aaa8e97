/*
 * Lists the price choices as rows. A tap marks that row with a background colour and publishes its
 * price through getSelectedPrice. resetSelection removes the mark.
 */
package olx.com.autosposting.presentation.leadtracker.view.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

/** The prices suggested to the seller; the one tapped stands out and is given as the selected price. */
class RVCustomerExpectChoiceListAdapter(private val prices: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val selectedPrice = MutableLiveData<String>()
    /**
     * -1 matches no position, so no row is marked.
     */
    private var selected = -1

    fun getSelectedPrice(): LiveData<String> = selectedPrice

    /**
     * Only the mark is cleared; getSelectedPrice keeps its last value.
     */
    fun resetSelection() {
        selected = -1
        notifyDataSetChanged()
    }

    override fun getItemCount() = prices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = prices[position]
            setBackgroundColor(if (position == selected) Color.parseColor("#CFE8FC") else Color.TRANSPARENT)
            setOnClickListener {
                // adapterPosition is read at tap time, so it is current even if rows moved since
                // the bind. Rebinding every row then moves the mark to the tapped one.
                selected = holder.adapterPosition
                notifyDataSetChanged()
                selectedPrice.value = prices[selected]
            }
        }
    }
}
