package state

import com.solrarel.ragnarok.domain.entity.meeting.Center

/** The location search's lists: the buyer's recent places, the places found for a query, or a search under way. */
sealed class LocationSearchState {
    class Suggestions(val centers: List<Center>) : LocationSearchState()
    class Results(val centers: List<Center>, val totalCount: Int, val query: String) : LocationSearchState()
    object Loading : LocationSearchState()
}

/** A place picked: handed back, or first the buyer is told it lies too far from the showroom. */
sealed class LocationDialogState {
    object Prompt : LocationDialogState()
    class Selected(val center: Center) : LocationDialogState()
}
