package rr

import androidx.lifecycle.viewModelScope
import com.solrarel.ragnarok.domain.constant.Constants
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInfo
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import meeting.B2CMeetingDateTimeViewModel
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import tr.HomeTestDriveAction
import tr.HomeTestDriveEffect
import tr.HomeTestDriveState
import viewmodel.HomeTestDriveApi
import viewmodel.TestDriveViewModel

/**
 * The home test drive's date: the saved place and fees shown, the ad's free days offered (those the test drive's screen holds), and the day confirmed written
 * on the test drive's meeting at the hour home test drives start; the buyer who already asked for a test drive is asked first.
 */
class HomeTestDriveDateSelectionViewModel(private val conversation: Conversation, private val testDrive: TestDriveViewModel) :
    BaseViewModel<HomeTestDriveState, HomeTestDriveEffect, HomeTestDriveAction>() {

    private val api = HomeTestDriveApi.create()
    private var details: Job? = null
    private var fees = TestDriveFees()
    private var startTime = ""

    fun dispatch(event: HomeTestDriveAction) = processEvent(event)

    override fun handleViewEvent(event: HomeTestDriveAction) {
        when (event) {
            HomeTestDriveAction.LoadTestDriveDetails -> loadDetails()
            HomeTestDriveAction.LoadSlots -> loadSlots()
            HomeTestDriveAction.BackClicked -> setViewEffect(HomeTestDriveEffect.NavigateToLocation)
            is HomeTestDriveAction.DateSelected ->
                setViewEffect(HomeTestDriveEffect.UpdateConfirmButton("${event.calendarEntity.day} ${event.calendarEntity.month}"))
            is HomeTestDriveAction.ConfirmClicked -> confirm(event.date)
        }
    }

    private fun loadDetails() {
        details = viewModelScope.launch {
            try {
                val offer = api.details(conversation.currentAd.sellerId)
                fees = offer.fees
                startTime = offer.startTime
                setViewState(HomeTestDriveState.Loaded(testDrive.homeLocation ?: Center(), offer.fees))
            } catch (e: Exception) {
            }
        }
    }

    /** The ad's free days that the test drive's screen holds, once the fees they are shown with are known; none when they could not be loaded. */
    private fun loadSlots() = viewModelScope.launch {
        details?.join()
        setViewEffect(HomeTestDriveEffect.ShowSlots(if (currentViewState == null) emptyList() else getMeetingInfo().slots))
    }

    /** As the showroom's confirm: asks first only when an earlier invite is of the showroom's kind and not rejected. */
    private fun confirm(date: String?) {
        testDrive.setDateTime(date, startTime)
        val invite = getMeetingInfo().conversation?.meetingInvite
        setViewEffect(if (invite != null && invite.type != MeetingType.MEETING_HOME_TEST_DRIVE &&
            invite.meetingInviteStatus != Constants.MeetingInviteStatus.REJECTED) HomeTestDriveEffect.ShowBackToStoreDialog
            else HomeTestDriveEffect.RetryRequested)
    }

    fun getMeetingInfo(): MeetingInfo = testDrive.getMeetingDetails()

    fun getDescription(): String = ""

    fun findSlot(date: String): SlotsItem? = getMeetingInfo().slots.firstOrNull { it.date == date }

    /** "2026-12-18" as "Fri, 18 Dec", with the fee to pay. */
    fun formatWithFees(date: String): String =
        "${B2CMeetingDateTimeViewModel.slotDate(date)} (${fees.discountedFees?.ifEmpty { null } ?: fees.standardFees})"

    fun formatWithoutFees(label: String): String = label
}
