/*
 * Serves question-cloud data from the local XMPP database. Category availability is checked
 * against the reference data's category list. Questions are streamed from the DAO and converted to
 * domain questions, with the error holder carried alongside.
 */
package com.solrarel.ragnarok.data.repository.message

import com.solrarel.ragnarok.common.rx.ErrorConsumer
import com.solrarel.ragnarok.data.repository.transformer.XmppTransformer
import com.solrarel.ragnarok.domain.entity.questions.Question
import com.solrarel.ragnarok.domain.repository.question.QuestionCloudRepository
import em.XmppQuestionDao
import im.ReferenceDataProvider
import io.reactivex.Flowable
import ll.XmppDaoProvider
import q10.QuestionsPair

class QuestionCloudDbRepository : QuestionCloudRepository {
    /**
     * Taken from the provider singleton when the instance is built. Because it is a var,
     * getQuestions uses whichever DAO is set when it is called.
     */
    var xmppDAO: XmppQuestionDao = XmppDaoProvider.getInstance().dao.xmppDatabase.xmppDao

    override fun isCategoryAvailable(categoryId: Int): Boolean {
        return ReferenceDataProvider.getQuestionCloudCategories().contains(categoryId)
    }

    override fun getQuestions(itemId: String, categoryId: String, counterpartId: String, senderType: String): Flowable<QuestionsPair<List<Question>, ErrorConsumer<Throwable>>> {
        // Maps each (questions, error) pair from the DAO to domain questions
        return xmppDAO.getQuestions(itemId, categoryId, counterpartId, senderType).map {
            XmppTransformer.getQuestionsFromXmpp(it.first, it.second)
        }
    }
}
