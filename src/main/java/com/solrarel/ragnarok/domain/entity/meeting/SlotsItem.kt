package com.solrarel.ragnarok.domain.entity.meeting

/** A day ("yyyy-MM-dd") on which a meeting can still be booked. */
data class SlotsItem(val date: String)
