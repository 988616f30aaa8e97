package com.solrarel.ragnarok.domain.entity.feedback

/** The question a meeting's feedback asks, and the answers it suggests. */
class MeetingFeedbackItem(val title: String, val suggestions: List<SuggestionsItem>)
