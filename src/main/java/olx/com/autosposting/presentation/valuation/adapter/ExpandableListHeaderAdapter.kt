/*
 * Shows one header row: the entity's header text, plus an indicator icon and a separator whose
 * states follow isExpanded. Clicks reported through onRecyclerItemClicked hand the entity to the
 * click listener. ExpandableListAdapterWrapper creates one of these per header, passing its own
 * forwarding listener.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapters.BaseItemAdapter
import olx.com.autosposting.domain.data.valuation.entities.ValuationExpandableListEntity
import olx.com.autosposting.presentation.common.adapter.BaseRecyclerViewAdapter
import resources.ActionIds
import resources.Drawables
import resources.Layouts

class ExpandableListHeaderAdapter(private val expandableListHeaderClickListener: ExpandableListHeaderClickListener) :
    BaseItemAdapter<ValuationExpandableListEntity, ExpandableListHeaderAdapter.ExpandableListHeaderAdapterVH>() {
    class ExpandableListHeaderAdapterVH(view: View) : BaseRecyclerViewAdapter.BaseVH(view) {

        private val header = view.findViewById<TextView>(ActionIds.tv_header)
        private val imageView = view.findViewById<ImageView>(ActionIds.iv_expand_indicator)
        private val separator = view.findViewById<View>(ActionIds.separator)

        fun bindItem(item: ValuationExpandableListEntity) {
            header.text = item.header

            // Both branches set the icon and the separator, so a recycled holder never keeps the
            // previous row's expanded or collapsed look.
            if (item.isExpanded) {
                imageView.setImageResource(Drawables.ic_expanded)
                separator.visibility = View.GONE // hide the separator if item is expanded

            } else {
                imageView.setImageResource(Drawables.ic_collapsed)
                separator.visibility = View.VISIBLE // show the separator if item is collapsed
            }
        }
    }

    override fun bind(viewHolder: ExpandableListHeaderAdapterVH, item: ValuationExpandableListEntity) {
        viewHolder.bindItem(item)
    }

    override fun createViewHolder(view: View): ExpandableListHeaderAdapterVH {
        return ExpandableListHeaderAdapterVH(view)
    }

    /**
     * The position is dropped and only the entity is passed on; changing isExpanded and rebinding
     * is left to whoever receives the click.
     */
    override fun onRecyclerItemClicked(position: Int, item: ValuationExpandableListEntity) {
        expandableListHeaderClickListener.onItemClicked(item)
    }

    override fun getItemLayout(): Int {
        return Layouts.item_expandable_list_header
    }

    interface ExpandableListHeaderClickListener {
        fun onItemClicked(item: ValuationExpandableListEntity)
    }
}
