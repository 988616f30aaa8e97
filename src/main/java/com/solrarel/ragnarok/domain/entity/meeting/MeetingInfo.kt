package com.solrarel.ragnarok.domain.entity.meeting

import com.solrarel.ragnarok.domain.constant.Constants
import com.solrarel.ragnarok.domain.entity.conversation.Conversation

/** The meeting being set up or shown: place, day and time, its state, and the slots it can take. */
data class MeetingInfo(
    var location: String? = null,
    var meetingDate: String? = null,
    var meetingTime: String? = null,
    var bookingId: String? = null,
    var appointmentId: String = "",
    val requestedBy: String? = null,
    val cancelledBy: String = "",
    val status: Constants.MeetingInviteStatus = Constants.MeetingInviteStatus.NOT_INITIATED,
    val actions: List<Actions> = emptyList(),
    var conversation: Conversation? = null,
    val rejectedAction: Actions? = null,
    var meetingAction: MeetingsAction = MeetingsAction.DEFAULT,
    var isConfirmed: Boolean = false,
    var meetingType: MeetingType = MeetingType.NONE
) {
    var slots: List<SlotsItem> = emptyList()
    var operatingDetails: List<Showroom.OperatingDetail> = emptyList()
}
