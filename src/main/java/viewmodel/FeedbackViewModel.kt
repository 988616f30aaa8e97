/*
 * Holds the state of the meeting-feedback screen. init keeps the ad and seller ids and looks up
 * the conversation through the chat SDK's use case; load publishes the question and suggestions
 * from resources to feedbackItem; submitFeedbackDetails posts the answer as JSON with the ids from
 * init and the logged-in user as buyer. The remaining calls only write events to the app logger,
 * and onCleared disposes the lookup.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.norravia.olx.LeChuckApplication
import com.solrarel.ragnarok.common.rx.ErrorConsumer
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.feedback.MeetingFeedbackItem
import com.solrarel.ragnarok.domain.entity.feedback.SuggestionsItem
import com.solrarel.ragnarok.domain.message.interactor.GetConversationFromAdIdUserIdUseCase
import com.solrarel.ragnarok.domain.util.conversation.ConversationUtil
import di.AppComponent
import dl.AbTestService
import dl.BaseFragment
import io.reactivex.subscribers.DisposableSubscriber
import res.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import sdk.ChatSdk
import unnamed.ApiProvider
import user.LoggedInUser

/**
 * The feedback on a meeting about an ad with another user: the question and its suggested answers, the user's
 * conversation about it (from the app's chat), and the answer given, sent to the meeting service.
 */
class FeedbackViewModel : ViewModel() {

    /**
     * Retrofit interface for the feedback endpoint, created on the panamera Retrofit instance each
     * time an answer is sent.
     */
    interface Api {
        @POST("meetings/feedback")
        fun send(@Body feedback: JsonObject): Call<JsonObject>
    }

    val feedbackItem = MutableLiveData<MeetingFeedbackItem>()

    /**
     * Set only from the lookup init starts; it stays null until that emits a present result, and
     * errors leave it as it is.
     */
    var conversation: Conversation? = null
        private set

    private var adId = ""
    private var userId = ""
    private var selection = ""
    private val getConversation = GetConversationFromAdIdUserIdUseCase(AbTestService(), BaseFragment(),
        ChatSdk.getInstance().conversationRepository, ChatSdk.getInstance().extrasRepository, ConversationUtil())

    fun init(adId: String, userId: String) {
        this.adId = adId
        this.userId = userId
        // The lookup needs a numeric ad id: one that doesn't parse, like "abc", is sent as 0.
        getConversation.execute(object : DisposableSubscriber<ErrorConsumer<Conversation>>() {
            override fun onNext(result: ErrorConsumer<Conversation>) {
                if (result.isPresent) {
                    conversation = result.get()
                }
            }

            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
            }
        }, GetConversationFromAdIdUserIdUseCase.Params(adId.toLongOrNull() ?: 0L, userId))
    }

    /** The question, with its answers (the last, "Other", opens a field). */
    fun load() {
        val resources = LeChuckApplication.getInstance().resources
        // Each suggestion string is given as both arguments of its SuggestionsItem, in the order
        // of the resource array.
        feedbackItem.value = MeetingFeedbackItem(resources.getString(R.string.feedback_meeting_question),
            resources.getStringArray(R.array.feedback_meeting_suggestions).map { SuggestionsItem(it, it) })
    }

    fun saveSelection(feedbackType: String) {
        selection = feedbackType
    }

    /**
     * Only logs an event; submitFeedbackDetails is what sends the answer.
     */
    fun submitFeedback(feedback: String, suggestions: String, other: String) {
        track("meeting_feedback_submitted: $feedback")
    }

    fun markFeedbackForm(eventName: String) {
        track("meeting_feedback_form: $eventName")
    }

    fun trackCurrentAd(ad: ChatAd) {
        track("meeting_feedback_ad: ${ad.id}")
    }

    /** The answer, on the buyer's meeting about the ad. */
    fun submitFeedbackDetails(feedback: String, suggestions: String, other: String) {
        val body = JsonObject()
        // adId and userId come from init, so they are empty strings when init wasn't called first;
        // userId goes as the seller.
        body.addProperty("adId", adId)
        body.addProperty("sellerId", userId)
        body.addProperty("buyerId", LoggedInUser().getUserId())
        body.addProperty("feedback", feedback)
        body.addProperty("suggestions", suggestions)
        body.addProperty("other", other)
        ApiProvider.getInstance().panameraRetrofit.create(Api::class.java).send(body).enqueue(object : Callback<JsonObject> {
            // Any HTTP status arrives here and is only logged with its code, e.g.
            // "meeting_feedback_sent: 500"; onFailure gets network or conversion errors.
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                track("meeting_feedback_sent: ${response.code()}")
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                AppComponent.getComponent().getLogger().logException(t)
            }
        })
    }

    /**
     * Events go to the app's logger, not to the tracking service.
     */
    private fun track(event: String) {
        AppComponent.getComponent().getLogger().log(event)
    }

    override fun onCleared() {
        getConversation.dispose()
    }
}
