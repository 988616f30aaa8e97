package com.solrarel.ragnarok.domain.entity.meeting

/** Where a test drive takes place: at the dealer's showroom (C2B) or at the buyer's home. */
enum class MeetingType {
    NONE, C2B_MEETING, MEETING_HOME_TEST_DRIVE
}
