package address

import com.solrarel.ragnarok.domain.entity.meeting.Center

/** A place's address on one line: its street or area, locality and city, each once. */
object AddressFormatter {
    @JvmStatic
    fun format(center: Center): String =
        listOf(center.address1, center.locality, center.city).filter { it.isNotEmpty() }.distinct().joinToString(", ")
}
