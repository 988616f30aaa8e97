package showroom

import android.content.Context
import com.solrarel.ragnarok.domain.entity.meeting.Showroom

/** A showroom's address as the test-drive tab writes it. */
object ShowroomUtils {
    @JvmStatic
    fun getAddress(showroom: Showroom?): String = showroom?.address ?: ""

    /** The street, then the locality and city, joined with ", ". */
    @JvmStatic
    fun getShowroomDetails(showroom: Showroom?, context: Context): String =
        listOf(showroom?.address, showroom?.locality, showroom?.city).filter { !it.isNullOrEmpty() }.joinToString(", ")
}
