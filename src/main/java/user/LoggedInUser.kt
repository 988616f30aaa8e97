package user

import helpers.UserIdentity

/** The user logged in to the app. */
class LoggedInUser {
    fun getUserId(): String = UserIdentity.getUserId() ?: ""
}
