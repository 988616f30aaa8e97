/*
 * Declares how a flat list of questions becomes titled chat question groups, with the error
 * consumer handed back alongside them.
 */
package com.solrarel.ragnarok.domain.util.question

import com.solrarel.ragnarok.common.rx.ErrorConsumer
import com.solrarel.ragnarok.domain.entity.questions.Question
import com.solrarel.ragnarok.domain.entity.questions.Questions

interface QuestionsBuilder {
    fun getChatQuestions(questionsList: List<Question>, throwable: ErrorConsumer<Throwable>): Pair<List<Questions>, ErrorConsumer<Throwable>>
}
