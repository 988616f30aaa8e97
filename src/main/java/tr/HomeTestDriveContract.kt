package tr

import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees
import entity.CalendarEntity

/** What the buyer does on the home test drive's date screen. */
sealed class HomeTestDriveAction {
    object LoadTestDriveDetails : HomeTestDriveAction()
    object LoadSlots : HomeTestDriveAction()
    object BackClicked : HomeTestDriveAction()
    class DateSelected(val calendarEntity: CalendarEntity) : HomeTestDriveAction()
    class ConfirmClicked(val date: String?, val withFees: Boolean, val triggeredAction: String, val origin: String) :
        HomeTestDriveAction()
}

/** The date screen's state: the saved place and the fees, once loaded. */
sealed class HomeTestDriveState {
    class Loaded(val center: Center, val fees: TestDriveFees) : HomeTestDriveState()
}

/** What the date screen shows or does once. */
sealed class HomeTestDriveEffect {
    class UpdateConfirmButton(val label: String) : HomeTestDriveEffect()
    object NavigateToLocation : HomeTestDriveEffect()
    class ShowSlots(val slots: List<SlotsItem>) : HomeTestDriveEffect()
    object RetryRequested : HomeTestDriveEffect()
    object ShowBackToStoreDialog : HomeTestDriveEffect()
}
