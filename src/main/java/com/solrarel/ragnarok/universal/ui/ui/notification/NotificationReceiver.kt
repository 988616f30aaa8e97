/*
 * Routes notification broadcasts to one of two notifier singletons, chosen by the intent's "type"
 * extra. It passes along the intent action, which becomes an empty string when the intent carries
 * none.
 */
package com.solrarel.ragnarok.universal.ui.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fl.Logger
import di.AppComponent
import wp.MultiConversationNotifier
import wp.SingleConversationNotifier

class NotificationReceiver : BroadcastReceiver() {
    val logger : Logger by lazy {
        AppComponent.getComponent().getLogger()
    }
    override fun onReceive(context: Context, intent: Intent) {
        logger.log("NotificationReceiver -> onReceive()")
        val action = intent.action?: ""
        val type = intent.getStringExtra("type")
        // Any other or missing type is logged above but otherwise ignored.
        if (type == "multi_conversation") {
            MultiConversationNotifier.getInstance().handleNotification(action, intent)
        } else if (type == "single_conversation") {
            SingleConversationNotifier.getInstance().handleNotification(action, intent)
        }
    }
}
