package feedback

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import res.R

/** Where the meeting feedback goes on to in its host's navigation: the feedback form (for an event) or the next screen. */
object FeedbackNavigation {

    fun feedbackForm(eventName: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_feedback_form

        override fun getArguments(): Bundle = Bundle().apply { putString("eventName", eventName) }
    }

    fun nextScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_feedback_next_screen)
}
