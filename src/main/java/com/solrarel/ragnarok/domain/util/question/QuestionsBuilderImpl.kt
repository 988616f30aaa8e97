/*
 * Builds chat question groups from raw questions. Only peer questions are kept, sorted by
 * ascending priority, then bucketed by display subtopic. The buckets are emitted largest first,
 * behind a leading popular group taken from the front of the sorted list. The error consumer is
 * not used here and comes back unchanged in the pair.
 */
package com.solrarel.ragnarok.domain.util.question

import com.solrarel.ragnarok.common.rx.ErrorConsumer
import com.solrarel.ragnarok.domain.entity.questions.Question
import com.solrarel.ragnarok.domain.entity.questions.Questions
import com.solrarel.ragnarok.domain.util.resourceProvider.StringProvider
import fl.LogService

class QuestionsBuilderImpl(
    var stringProvider: StringProvider,
    var logService: LogService
) : QuestionsBuilder {
    companion object {
        const val SELF = "self"
        const val PEER = "peer"
    }

    override fun getChatQuestions(questionsList: List<Question>, throwable: ErrorConsumer<Throwable>): Pair<List<Questions>, ErrorConsumer<Throwable>> {
        val list = questionsList.filter { it.type == PEER }
            .sortedBy { it.priority }
        val size = list.size
        // With no peer questions the result is an empty list, so no popular group is produced
        // either.
        if (size > 0) {
            val hashmap = hashMapOf<String, ArrayList<Question>>()
            val questionsArray = ArrayList<Questions>()
            list.forEach {
                hashmap.getOrPut(
                    it.displaySubTopic
                ) { ArrayList() }.add(it)
            }
            // Each bucket keeps priority order because the list was sorted before grouping.
            // Buckets of equal size keep HashMap iteration order, which is not defined. Example:
            // subtopic A with 4 questions and B with 2 gives popular, A, B.
            hashmap.entries.sortedByDescending { it.value.size }
                .forEach { questionsArray.add(Questions(it.key, it.value)) }
            // The first group holds the (at most five) highest-priority questions.
            questionsArray.add(
                0,
                if (size < 5) Questions(
                    stringProvider.getPopularQuestionsTitle(),
                    list.subList(0, size)
                )
                else Questions(stringProvider.getPopularQuestionsTitle(), list.subList(0, 5))
            )
            return Pair(questionsArray, throwable)
        }
        return Pair(arrayListOf(), throwable)
    }
}
