/*
 * Shows a list of condition entries, one TextView per entry built in code, with each entry's title
 * and description on separate lines. setItems replaces the list and redraws all of it.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.domain.data.valuation.entities.CarConditionDialogData

/** The condition dialog's rows: each condition's name, then what it means. */
class CarConditionDialogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CarConditionDialogData> = emptyList()

    /**
     * A null list is shown as empty.
     */
    fun setItems(list: ArrayList<CarConditionDialogData>?) {
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, 16, 0, 16)
        }) {}

    /**
     * A null title or description is dropped together with its line break. For example, a title
     * alone gives one line with no trailing newline.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = listOfNotNull(items[position].title, items[position].description).joinToString("\n")
    }
}
