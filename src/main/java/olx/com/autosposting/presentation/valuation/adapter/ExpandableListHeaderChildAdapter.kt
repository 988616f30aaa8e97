/*
 * Shows one child row whose only content is the entity's description, using the
 * item_expandable_list_header_child layout. Unlike the header adapter it overrides no click
 * handling. ExpandableListAdapterWrapper creates one per child entry, through addHeaderChild or
 * insertHeaderChild, and records it in its map.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.view.View
import android.widget.TextView
import adapters.BaseItemAdapter
import olx.com.autosposting.domain.data.valuation.entities.ValuationExpandableListEntity
import olx.com.autosposting.presentation.common.adapter.BaseRecyclerViewAdapter
import resources.ActionIds
import resources.Layouts

class ExpandableListHeaderChildAdapter :
    BaseItemAdapter<ValuationExpandableListEntity, ExpandableListHeaderChildAdapter.ExpandableListHeaderAdapterVH>() {

    /**
     * Shares its simple name with the header adapter's holder, but as a nested class it is a
     * separate type.
     */
    class ExpandableListHeaderAdapterVH(view: View) : BaseRecyclerViewAdapter.BaseVH(view) {

        private val expandedListItem = view.findViewById<TextView>(ActionIds.tv_expanded_list_item)

        fun bindItem(item: ValuationExpandableListEntity) {
            expandedListItem.text = item.description
        }

    }

    override fun bind(viewHolder: ExpandableListHeaderAdapterVH, item: ValuationExpandableListEntity) {
        viewHolder.bindItem(item)
    }

    override fun createViewHolder(view: View): ExpandableListHeaderAdapterVH {
        return ExpandableListHeaderAdapterVH(view)
    }

    override fun getItemLayout(): Int {
        return Layouts.item_expandable_list_header_child
    }
}
