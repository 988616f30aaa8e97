package wp

import android.content.Intent
import sdk.ChatSdk

/** The chat's notification of several conversations (the app's NotificationHelper): once it is acted on, it is cleared. */
class MultiConversationNotifier private constructor() {

    fun handleNotification(action: String, intent: Intent) {
        ChatSdk.getInstance().service?.notificationManager?.clearNotifications()
    }

    companion object {
        private val instance = MultiConversationNotifier()

        @JvmStatic
        fun getInstance(): MultiConversationNotifier = instance
    }
}
