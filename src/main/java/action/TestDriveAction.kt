package action

import com.solrarel.ragnarok.domain.entity.meeting.MeetingType

/** What a test-drive tab asks of the screen: to book a meeting of a type. */
sealed class TestDriveAction {
    class SelectMeetingType(val meetingType: MeetingType) : TestDriveAction()
}
