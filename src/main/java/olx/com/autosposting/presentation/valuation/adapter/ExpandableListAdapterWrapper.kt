/*
 * Builds one RecyclerView adapter by chaining small adapters in a ConcatAdapter, so rows appear in
 * the order their adapters were added. Each header and each child entry gets its own adapter,
 * filled through setItem. Child adapters are also recorded in headerChildAdapters, keyed by
 * entity, in insertion order, so they can be found again later. Header clicks pass through
 * headerClickListener to the listener given at construction. clearAdapters empties both the chain
 * and the map, after which headers and children can be added again.
 */
package olx.com.autosposting.presentation.valuation.adapter

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import olx.com.autosposting.domain.data.valuation.entities.ValuationExpandableListEntity

class ExpandableListAdapterWrapper(private val context: Context,
                                   listener: ExpandableListAdapterWrapperListener) {

    private val mainAdapter: ConcatAdapter = ConcatAdapter()
    val headerChildAdapters: MutableMap<ValuationExpandableListEntity, ExpandableListHeaderChildAdapter> = LinkedHashMap()

    // forwards header clicks to the wrapper's listener
    private val headerClickListener = object : ExpandableListHeaderAdapter.ExpandableListHeaderClickListener {
        override fun onItemClicked(item: ValuationExpandableListEntity) {
            listener.expandableListHeaderItemClicked(item)
        }
    }

    /**
     * Removes each sub-adapter from the given ConcatAdapter but leaves headerChildAdapters alone,
     * which is why clearAdapters clears the map separately.
     */
    private fun removeAdapters(adapters: ConcatAdapter) {
        adapters.adapters.forEach {
            adapters.removeAdapter(it)
        }
    }

    fun addHeader(entity: ValuationExpandableListEntity) {
        val headerAdapter = ExpandableListHeaderAdapter(headerClickListener)
        headerAdapter.setItem(entity)
        mainAdapter.addAdapter(headerAdapter)
    }

    /**
     * index counts adapters in the chain, not item rows; for example, 1 places the child directly
     * after the first added adapter. If an equal entity is added twice, the map keeps only the
     * newer adapter while both stay in the chain.
     */
    fun insertHeaderChild(index: Int,
                          entity: ValuationExpandableListEntity) {
        val headerChildAdapter = ExpandableListHeaderChildAdapter()
        headerChildAdapter.setItem(entity)
        mainAdapter.addAdapter(index, headerChildAdapter)

        headerChildAdapters[entity] = headerChildAdapter
    }

    fun addHeaderChild(entity: ValuationExpandableListEntity) {
        val headerChildAdapter = ExpandableListHeaderChildAdapter()
        headerChildAdapter.setItem(entity)
        mainAdapter.addAdapter(headerChildAdapter)

        headerChildAdapters[entity] = headerChildAdapter
    }

    /**
     * Matches on the position field instead of map-key equality, so any entity with the same
     * position, such as a header's, finds that child; the first match in insertion order wins, or
     * null if none match.
     */
    fun findHeaderChildAdapter(selectedItem: ValuationExpandableListEntity): ExpandableListHeaderChildAdapter? {
        headerChildAdapters.forEach { (expandableListEntity, headerChildAdapter) ->
            if (expandableListEntity.position == selectedItem.position) {
                return headerChildAdapter
            }
        }

        return null
    }

    /**
     * Returns the earliest inserted child adapter, or null when the map is empty; a child put at
     * index 0 by insertHeaderChild still counts by insertion time, not by place in the list.
     */
    fun getFirstHeaderChildAdapter(): ExpandableListHeaderChildAdapter? {
        for ((_, headerChildAdapter) in headerChildAdapters) {
            return headerChildAdapter
        }

        return null
    }

    fun getMainAdapter() = mainAdapter

    /**
     * Returns the list of Unit results from map; only the side effect of refreshing every
     * sub-adapter matters.
     */
    fun notifyAdaptersChanged() =
        getMainAdapter().adapters.map {
            it.notifyDataSetChanged()
        }

    fun clearAdapters() {
        removeAdapters(getMainAdapter())
        headerChildAdapters.clear()
    }

    interface ExpandableListAdapterWrapperListener {
        fun expandableListHeaderItemClicked(entity: ValuationExpandableListEntity)
    }
}
