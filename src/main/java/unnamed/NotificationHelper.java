/*
 * Keeps a list of unread chat messages and mirrors it into one status-bar notification under a
 * fixed id. Live messages go through push; backlog messages are queued silently with
 * pushFromBacklog and shown once by finishBacklog. Opening a conversation or the inbox removes the
 * matching messages. Each change ends in updateNotification, which rebuilds the notification or
 * cancels it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norravia.olx.R;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.ArrayList;
import java.util.List;

/**
 * The status-bar notification of unread chat messages. Nothing is shown for the conversation that
 * is open or while the inbox is visible.
 */
public class NotificationHelper {

    private static final int NOTIFICATION_ID = 0x786d7070;
    private static final String CHANNEL_ID = "chat_messages";

    private final XmppConnectionService service;
    /**
     * Unread messages, oldest first; the list is also the lock that every access to it takes.
     */
    private final List<ChatMessage> unread = new ArrayList<>();
    /**
     * Compared by reference with each pushed message's conversation; null when none is open.
     */
    private ChatConversation openConversation;
    private boolean inboxVisible;

    public NotificationHelper(XmppConnectionService service) {
        this.service = service;
    }

    public void push(ChatMessage message) {
        synchronized (unread) {
            if (inboxVisible || message.getConversation() == openConversation) {
                return;
            }
            unread.add(message);
        }
        // Runs outside the lock; updateNotification takes its own snapshot of the list.
        updateNotification(true);
    }

    /**
     * Skips the open-conversation and inbox checks and does not redraw, so finishBacklog must
     * follow to show what was queued.
     */
    public void pushFromBacklog(ChatMessage message) {
        synchronized (unread) {
            unread.add(message);
        }
    }

    /**
     * With notify false an already shown notification is updated without alerting again.
     */
    public void finishBacklog(boolean notify) {
        updateNotification(notify);
    }

    public void setOpenConversation(ChatConversation conversation) {
        this.openConversation = conversation;
        // Null only closes the conversation and clears nothing.
        if (conversation != null) {
            clearNotificationsFor(conversation);
        }
    }

    public void setInboxVisible(boolean inboxVisible) {
        this.inboxVisible = inboxVisible;
        if (inboxVisible) {
            clearNotifications();
        }
    }

    public void clearNotifications() {
        synchronized (unread) {
            unread.clear();
        }
        updateNotification(false);
    }

    public void clearNotificationsFor(ChatConversation conversation) {
        synchronized (unread) {
            // Iterates over a copy so that removing from the list does not break the loop.
            for (ChatMessage message : new ArrayList<>(unread)) {
                if (message.getConversation() == conversation) {
                    unread.remove(message);
                }
            }
        }
        updateNotification(false);
    }

    /**
     * Shows the count and the newest message, or removes the notification when nothing is unread.
     * notify makes it alert again.
     */
    public void updateNotification(boolean notify) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatMessage newest;
        int count;
        synchronized (unread) {
            count = unread.size();
            // Count and newest message are read together under the lock, and the notification is
            // built from them afterwards.
            newest = count == 0 ? null : unread.get(count - 1);
        }
        // An empty list cancels the notification, so clearing everything removes it.
        if (newest == null) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // From Android O on, a channel must exist before posting; creating one with an existing id
        // does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Contact contact = newest.getConversation().getContact();
        // The contact's display name when present, else the conversation name.
        String sender = contact != null && contact.getDisplayName() != null ? contact.getDisplayName() : newest.getConversation().getName();
        // Tapping opens the inbox, not the conversation; request code 0 with FLAG_UPDATE_CURRENT
        // keeps a single pending intent.
        PendingIntent open = PendingIntent.getActivity(service, 0, NavigationIntents.createNewInboxIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With three unread messages, for example, the title is the plural string for 3 and the
        // badge shows 3, while the text shows only the newest message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_chat_notification)
                .setContentTitle(service.getResources().getQuantityString(R.plurals.chat_unread_messages, count, count))
                .setContentText(sender + ": " + newest.getBody())
                .setNumber(count)
                .setOnlyAlertOnce(!notify)
                .setAutoCancel(true)
                .setContentIntent(open);
        // Posting again under the same id replaces the previous notification.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
