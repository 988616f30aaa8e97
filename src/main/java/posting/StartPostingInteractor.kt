package posting

import android.app.Activity
import navigation.ActivityRouter
import olx.com.delorean.domain.repository.UserSessionRepository

/** Starts posting an ad (in a category, or from its first step): a user who is not logged in logs in first. */
class StartPostingInteractor(private val userSessionRepository: UserSessionRepository) {
    fun execute(activity: Activity, categoryId: String?, startPosting: () -> Unit) {
        if (userSessionRepository.isUserLogged()) {
            startPosting()
        } else {
            activity.startActivity(ActivityRouter.loginIntent())
        }
    }
}
