package com.solrarel.ragnarok.domain.entity.meeting

/** What a side of a meeting can do with it next. */
enum class Actions {
    ACCEPT, REJECT, CANCEL, RESCHEDULE
}
