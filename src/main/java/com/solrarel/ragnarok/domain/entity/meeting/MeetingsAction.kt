package com.solrarel.ragnarok.domain.entity.meeting

/** What the test-drive screen is opened to do with the conversation's meeting. */
enum class MeetingsAction {
    DEFAULT, SETUP_MEETING, B2C_SETUP_MEETING, MODIFY_MEETING, REINITIATE_MEETING
}
