package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The chat's notifications: cleared when a conversation opens from one. */
public class ChatNotificationManager {

    private final NotificationManagerCompat manager;

    public ChatNotificationManager(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void clearAll() {
        manager.cancelAll();
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
