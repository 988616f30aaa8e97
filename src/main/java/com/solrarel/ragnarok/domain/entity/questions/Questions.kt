package com.solrarel.ragnarok.domain.entity.questions

/** A titled group of the chat's questions. */
data class Questions(val title: String, val questions: List<Question>)
