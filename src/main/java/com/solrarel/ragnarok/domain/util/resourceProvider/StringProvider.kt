package com.solrarel.ragnarok.domain.util.resourceProvider

/** The chat's texts that its domain code shows. */
interface StringProvider {
    fun getPopularQuestionsTitle(): String
}
