package state

import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType

/** The test-drive screen's state: its meeting details loading, loaded, or failed. */
abstract class TestDriveState {
    object Loading : TestDriveState()
    object Success : TestDriveState()
    object Error : TestDriveState()
}

/** Where the test-drive screen goes next: the lead form that verifies the user, or back to the chat. */
abstract class TestDriveNavigation {
    class OpenDynamicForm(val meetingType: MeetingType) : TestDriveNavigation()
    object OpenChat : TestDriveNavigation()
}

/** What happens on the test-drive screen. */
abstract class TestDriveEvent {
    object Load : TestDriveEvent()
    class UserVerified(
        val meetingType: MeetingType, val email: String, val phone: String, val name: String, val leadFormType: String,
        val ad: ChatAd, val profile: ChatProfile
    ) : TestDriveEvent()
    class RequestResult(val granted: Boolean) : TestDriveEvent()
    class TabViewed(val origin: String, val triggeredAction: String, val screen: String) : TestDriveEvent()
}
