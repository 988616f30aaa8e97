package event

import com.solrarel.ragnarok.domain.entity.chat.ChatAd

/** What happens on the video call screen. */
sealed class VideoCallEvent {
    /** The lead form verified the buyer's contact for the video call about the ad. */
    class ContactDetailsSubmitted(val email: String, val phone: String, val name: String, val ad: ChatAd) : VideoCallEvent()
}
