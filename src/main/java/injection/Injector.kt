package injection

import android.app.Activity
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.universal.ui.ui.meeting.fragment.B2CMeetingDateTimeSelectionFragment
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveConfirmationActivity
import factory.ViewModelFactory
import user.LoggedInUser

/** The chat's injector: hands the test-drive screens their view-model factory and the logged-in user. */
class Injector private constructor() {

    class Component {
        fun inject(activity: TestDriveActivity) {
            activity.viewModelFactory = factory(activity)
        }

        /** The confirmation screen has no members to inject. */
        fun inject(activity: TestDriveConfirmationActivity) {
        }

        fun inject(fragment: B2CMeetingDateTimeSelectionFragment) {
            fragment.viewModelFactory = factory(fragment.requireActivity())
        }

        private fun factory(activity: Activity) =
            ViewModelFactory(activity.intent.getSerializableExtra("conversationExtra") as Conversation?)
    }

    private val component = Component()

    fun getComponent(): Component = component

    fun getLoggedInUser(): LoggedInUser = LoggedInUser()

    companion object {
        private val instance = Injector()

        @JvmStatic
        fun getInstance(): Injector = instance
    }
}
