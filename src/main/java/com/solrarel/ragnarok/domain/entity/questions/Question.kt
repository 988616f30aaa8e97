package com.solrarel.ragnarok.domain.entity.questions

/** A question that the chat offers to ask: whose it is (self or peer), its rank and its topic. */
data class Question(val type: String, val priority: Int, val displaySubTopic: String)
