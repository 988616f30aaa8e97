/*
 * Gives each chat screen its view-model factory through one shared Component, reached by
 * Injector.getInstance().getComponent(). Activities build the factory from themselves and
 * fragments from their host activity, so a fragment and its activity read the same conversation
 * extra. Each inject call builds a fresh factory.
 */
package injection

import androidx.fragment.app.FragmentActivity
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.universal.ui.ui.meeting.fragment.B2CMeetingDateTimeSelectionFragment
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.LocationSearchActivity
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveConfirmationActivity
import com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment.HomeLocationFragment
import com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment.HomeTestDriveDateSelectionFragment
import com.solrarel.ragnarok.universal.ui.ui.videoCall.activity.VideoCallActivity
import com.solrarel.ragnarok.universal.ui.ui.videoCall.activity.VideoCallConfirmationActivity
import com.solrarel.ragnarok.ui.feedback.fragment.MeetingFeedbackFragment
import factory.ViewModelFactory
import user.LoggedInUser

/** The chat's injector: hands the test-drive, video call and meeting feedback screens their view-model factory and the logged-in user. */
class Injector private constructor() {

    class Component {
        fun inject(activity: TestDriveActivity) {
            activity.viewModelFactory = factory(activity)
        }

        /** The confirmation screen has no members to inject. */
        fun inject(activity: TestDriveConfirmationActivity) {
        }

        fun inject(fragment: B2CMeetingDateTimeSelectionFragment) {
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // inject must run once the fragment has a host activity.
            fragment.viewModelFactory = factory(fragment.requireActivity())
        }

        fun inject(fragment: HomeLocationFragment) {
            fragment.viewModelFactory = factory(fragment.requireActivity())
        }

        fun inject(fragment: HomeTestDriveDateSelectionFragment) {
            fragment.viewModelFactory = factory(fragment.requireActivity())
        }

        fun inject(activity: LocationSearchActivity) {
            activity.viewModelFactory = factory(activity)
        }

        fun inject(activity: VideoCallActivity) {
            activity.viewModelFactory = factory(activity)
        }

        /** The video call's confirmation has no members to inject. */
        fun inject(activity: VideoCallConfirmationActivity) {
        }

        fun inject(fragment: MeetingFeedbackFragment) {
            fragment.viewModelFactory = factory(fragment.requireActivity())
        }

        /**
         * The cast gives null when the intent carries no "conversationExtra", and throws
         * ClassCastException when the extra holds some other type.
         */
        private fun factory(activity: FragmentActivity) =
            ViewModelFactory(activity.intent.getSerializableExtra("conversationExtra") as Conversation?, activity)
    }

    /**
     * This is created once per Injector, and there is only one Injector, so every caller gets the
     * same Component.
     */
    private val component = Component()

    fun getComponent(): Component = component

    /**
     * Builds a new LoggedInUser on each call rather than keeping one.
     */
    fun getLoggedInUser(): LoggedInUser = LoggedInUser()

    companion object {
        // Created when the companion initialises; the private constructor leaves getInstance as
        // the only way to reach an Injector.
        private val instance = Injector()

        @JvmStatic
        fun getInstance(): Injector = instance
    }
}
