package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.DealerType
import di.AppComponent
import event.VideoCallEvent

/**
 * A video call asked for in a conversation: the screen opens the lead form first (firstEvent); the contact it
 * verified is kept and the request goes on to the confirmation (openNextScreenEvent), which names the seller
 * (primary) and the phone the call comes to (secondary).
 */
class VideoCallViewModel : ViewModel() {

    val firstEvent = MutableLiveData<Unit>()
    val openNextScreenEvent = MutableLiveData<Unit>()
    val dealerType = MutableLiveData(DealerType.DEFAULT)
    val primaryDetail = MutableLiveData<String>()
    val secondaryDetail = MutableLiveData<String>()

    private var conversation: Conversation? = null
    private val contact = HashMap<String, String>()

    fun initialize(conversation: Conversation) {
        this.conversation = conversation
        firstEvent.value = Unit
    }

    fun onEvent(event: VideoCallEvent) {
        if (event is VideoCallEvent.ContactDetailsSubmitted) {
            AppComponent.getComponent().getLogger().log("video_call_contact_submitted: ad ${event.ad.id}")
        }
    }

    fun saveContactDetails(phoneNo: String, email: String, name: String, whatsappNumber: String) {
        contact["phone"] = phoneNo
        contact["email"] = email
        contact["name"] = name
        contact["whatsappNumber"] = whatsappNumber
    }

    fun submitContactDetails() {
        primaryDetail.value = conversation?.profile?.name ?: ""
        secondaryDetail.value = contact["phone"] ?: ""
        openNextScreenEvent.value = Unit
    }

    /** The contact the lead form verified. */
    fun extraDetails(): Map<String, String> = contact
}
