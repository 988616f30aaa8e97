package search

import com.solrarel.ragnarok.domain.entity.meeting.Center

/** Hears the place picked among the location search's recent places. */
interface AbTestService {
    fun onRecentLocationSelected(center: Center)
}
