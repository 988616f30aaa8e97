package wp

import android.content.Intent
import sdk.ChatSdk

/**
 * The chat's notification of one conversation (the app's NotificationHelper): once it is acted on, the
 * messages of its conversation ("conversation_id") are off it.
 */
class SingleConversationNotifier private constructor() {

    fun handleNotification(action: String, intent: Intent) {
        val service = ChatSdk.getInstance().service ?: return
        service.findConversationById(intent.getStringExtra("conversation_id") ?: return)?.let {
            service.notificationManager.clearNotificationsFor(it)
        }
    }

    companion object {
        private val instance = SingleConversationNotifier()

        @JvmStatic
        fun getInstance(): SingleConversationNotifier = instance
    }
}
