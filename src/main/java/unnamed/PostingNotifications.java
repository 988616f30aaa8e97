/*
 * Drives status-bar notifications for ad uploads and groups them with other messages into one
 * inbox summary. An upload starts with startUploadNotification, which builds a shared ongoing
 * builder. The show and update methods re-post that builder under progressNotificationId, and
 * showPostingResult turns it into a finished result, records the ad id or a failure, and adds an
 * inbox line. All state is static and shared: once notificationCount exceeds 1, individual posts
 * give way to one summary under summaryNotificationId. Tapping or dismissing a result sends a
 * package-local broadcast whose receiver resets this state, and a tap also opens an activity back
 * stack.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import android.graphics.BitmapFactory;
import com.norravia.olx.R;

public class PostingNotifications {
    /**
     * Taken once in the static initializer, when the class is first used.
     */
    private static Context appContext;
    /**
     * Null until createUploadNotificationBuilder runs, so every upload method calling it before
     * then throws NullPointerException; it is changed in place by each update.
     */
    private static NotificationCompat.Builder notificationBuilder;
    /**
     * Ad id of the last successful post, where 0 means none pending.
     */
    private static long uploadedAdId;
    /**
     * Set when a posting result arrived without an ad id, and cleared by either receiver.
     */
    private static boolean failed;
    /**
     * Re-posting under the same id replaces the existing notification rather than adding another.
     */
    public static int summaryNotificationId = 7777;
    private static int progressNotificationId = 5555;
    /**
     * Number of lines added since the last clear; it sets the summary title and decides when the
     * summary style applies.
     */
    private static int notificationCount = 0;
    /**
     * Collects lines across uploads and push messages until clearInbox swaps in a fresh style.
     */
    private static NotificationCompat.InboxStyle inboxStyle;

    static {
        appContext = ApiProvider.getInstance().getContext();
        inboxStyle = new NotificationCompat.InboxStyle();
    }

    /**
     * A new InboxStyle is the only way to drop the collected lines.
     */
    public static void clearInbox() {
        notificationCount = 0;
        inboxStyle = new NotificationCompat.InboxStyle();
    }

    /**
     * Resets all posting state when a result or summary is dismissed, then unregisters itself.
     */
    private static final BroadcastReceiver postingDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearInbox();
            uploadedAdId = 0;
            failed = false;

            context.unregisterReceiver(this);
        }
    };

    /**
     * startActivities launches the whole stack, so Back from My Ads returns to Home.
     */
    private static void openHomeAndMyAdsStack() {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        stackBuilder.startActivities();
    }

    /**
     * Adds the item screen for uploadedAdId on top of the My Ads stack. It must run before the
     * receiver resets that id to 0.
     */
    private static void openAdDetailStack() {

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        stackBuilder.addNextIntent(NavigationIntents.createMyAdsItemIntent(uploadedAdId));
        stackBuilder.startActivities();

    }

    /**
     * A known ad id wins over the failed flag; with neither set, the tap only resets state without
     * opening anything.
     */
    private static final BroadcastReceiver postingOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (uploadedAdId != 0) {
                openAdDetailStack();
            } else if (failed) {
                openHomeAndMyAdsStack();
            }
            clearInbox();
            uploadedAdId = 0;
            failed = false;

            context.unregisterReceiver(this);
        }
    };

    public static void showSummaryNotification() {
        Notification newNotification = buildSummaryNotification().build();
        NotificationManagerCompat.from(appContext).notify(summaryNotificationId, newNotification);
    }

    private static NotificationCompat.Builder buildSummaryNotification() {
        // The localized format string receives the count, so with three collected lines the title
        // is built with 3.
        String contentTitle = String.format(appContext.getString(R.string.notification_amount_of_notifications), notificationCount);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);

        configureNotificationIntents(builder);

        builder.setWhen(System.currentTimeMillis())
                .setTicker(contentTitle)
                .setContentTitle(contentTitle)
                .setOngoing(false)
                .setColor(DisplayUtils.getResources().getColor(R.color.accent))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setContentInfo(String.valueOf(notificationCount));

        // The shared inboxStyle is reused, so the summary shows every line collected since the
        // last clear.
        inboxStyle.setBigContentTitle(contentTitle);

        builder.setStyle(inboxStyle);

        return builder;
    }

    /**
     * Both PendingIntents use request code 0 but different actions, so they stay distinct.
     * setPackage keeps each broadcast inside this app's package, and the matching receivers are
     * registered on appContext to catch them.
     */
    private static void configureNotificationIntents(NotificationCompat.Builder notificationBuilder) {
        Intent deleteIntent = new Intent("OLX_POSTING_NOTIF_DELETE");
        deleteIntent.setPackage(appContext.getPackageName());
        PendingIntent delPendingIntent = PendingIntent.getBroadcast(
                appContext, 0, deleteIntent, 0);
        appContext.registerReceiver(postingDeleteReceiver, new IntentFilter(
                "OLX_POSTING_NOTIF_DELETE"));

        Intent openIntent = new Intent("OLX_POSTING_NOTIF_OPEN");
        openIntent.setPackage(appContext.getPackageName());
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(
                appContext, 0, openIntent, 0);
        appContext.registerReceiver(postingOpenReceiver, new IntentFilter(
                "OLX_POSTING_NOTIF_OPEN"));

        notificationBuilder.setContentIntent(openPendingIntent);
        notificationBuilder.setDeleteIntent(delPendingIntent);
    }

    /**
     * Runs only when the count is exactly 2, the step from a single notification to the summary,
     * so the single notification (id 1) and the progress one are cancelled once.
     */
    private static void cancelSummaryNotifications() {
        if (notificationCount == 2) {
            NotificationManagerCompat from = NotificationManagerCompat.from(appContext);
            from.cancel(1);
            from.cancel(progressNotificationId);
        }
    }

    private static void showNotification(NotificationCompat.Builder builder, int notificationId) {
        Notification notification = builder.build();
        NotificationManagerCompat.from(appContext).notify(notificationId, notification);
    }

    /**
     * With the first result the count goes from 0 to 1, so the upload builder is re-posted as a
     * single notification. From the second line on, the progress notification and id 1 are
     * cancelled and the summary is shown instead.
     */
    public static void addInboxMessage(String message) {
        notificationCount++;
        inboxStyle.addLine(message);

        if (isInboxStyleSupported()) {
            NotificationManagerCompat compat = NotificationManagerCompat.from(appContext);
            compat.cancel(progressNotificationId);
            compat.cancel(1);
            showSummaryNotification();
        } else {
            Notification newNotification = notificationBuilder.build();
            NotificationManagerCompat.from(appContext).notify(progressNotificationId, newNotification);

        }
    }

    /**
     * Must run before any other upload method, because it creates notificationBuilder.
     */
    public static void startUploadNotification() {
        createUploadNotificationBuilder();
        Notification newNotification = notificationBuilder.build();
        NotificationManagerCompat.from(appContext).notify(progressNotificationId, newNotification);
    }

    /**
     * Starts ongoing so the upload cannot be swiped away. The content intent is an empty Intent
     * marked FLAG_IMMUTABLE, and the default large icon is decoded from resources.
     */
    public static NotificationCompat.Builder createUploadNotificationBuilder() {

        notificationBuilder = new NotificationCompat.Builder(appContext);

        notificationBuilder.setWhen(System.currentTimeMillis())
                .setTicker(appContext.getString(R.string.ticker))
                .setOngoing(true)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setContentTitle(appContext.getString(R.string.uploading_ad))
                .setContentIntent(PendingIntent.getActivity(appContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(DisplayUtils.getResources(), R.drawable.notification_icon));
        return notificationBuilder;
    }

    /**
     * A null bitmap keeps the previously set large icon.
     */
    public static void showUploadWithIcon(Bitmap bitmap) {

        if (bitmap != null)
            notificationBuilder.setLargeIcon(bitmap);

        notificationBuilder.setContentTitle(appContext.getString(R.string.uploading_ad));

        showNotification(notificationBuilder, progressNotificationId);
    }

    /**
     * setProgress(0, 0, true) shows an indeterminate bar. A non-null title becomes the content
     * text, and null resets the content title to the uploading text.
     */
    public static void updateUploadProgress(String title) {
        if (title != null) {
            notificationBuilder.setProgress(0, 0, true).setContentText(title);
        } else {
            notificationBuilder.setProgress(0, 0, true).setContentTitle(appContext.getString(R.string.uploading_ad));
        }
        showNotification(notificationBuilder, progressNotificationId);
    }

    /**
     * Always resets the title to the uploading text and shows the given text beneath it.
     */
    public static void updateUploadText(String text) {
        notificationBuilder.setProgress(0, 0, true).setContentTitle(appContext.getString(R.string.uploading_ad)).setContentText(text);
        showNotification(notificationBuilder, progressNotificationId);
    }

    /**
     * A null result or ad id 0 counts as a failure. The outcome is recorded before configuring the
     * intents, so the receivers see the ad id or failed flag when fired.
     */
    public static void showPostingResult(PostingResult postingResult) {

        if (postingResult != null && postingResult.getAdId() != 0) {
            uploadedAdId = postingResult.getAdId();
            configureNotificationIntents(notificationBuilder);
        } else {
            failed = true;
            configureNotificationIntents(notificationBuilder);
        }

        // Lets consider the subtitle separately and the real publication as a whole for the big style.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        if (postingResult != null) {
            // With a subtitle the big text is title, subtitle and body joined by newlines, for
            // example "T\nS\nB"; without one it is "T\nB".
            if (TextUtils.isEmpty(postingResult.getSubtitle())) {
                bigStyle.bigText(postingResult.getTitle() + "\n" + postingResult.getBody());
            } else {
                bigStyle.bigText(postingResult.getTitle() + "\n" + postingResult.getSubtitle() + "\n" + postingResult.getBody());
            }
            notificationBuilder.setContentText(postingResult.getTitle());
        }

        String inboxMessage;
        if (postingResult != null && postingResult.getAdId() != 0) {
            bigStyle.setBigContentTitle(appContext.getString(R.string.posting_ok));
            notificationBuilder.setTicker(appContext
                    .getString(R.string.posting_finished));
            notificationBuilder.setContentTitle(appContext
                    .getString(R.string.posting_ok));
            inboxMessage = appContext
                    .getString(R.string.posting_ok)
                    + ": " + postingResult.getTitle();
        } else {
            bigStyle.setBigContentTitle(appContext.getString(R.string.posting_failed));
            notificationBuilder.setTicker(appContext
                    .getString(R.string.posting_finished_error));
            notificationBuilder.setContentTitle(appContext
                    .getString(R.string.posting_failed));
            inboxMessage = appContext.getString(R.string.posting_failed);
        }

        notificationBuilder.setStyle(bigStyle);
        // setProgress(0, 0, false) removes the bar, and with ongoing off and auto-cancel on, the
        // result can be dismissed.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);

        // addInboxMessage decides whether this result is posted alone or folded into the summary.
        addInboxMessage(inboxMessage);
    }

    /**
     * Read-only holder of a posting outcome, where an ad id of 0 marks a failure.
     */
    public static class PostingResult {
        private long adId;
        private String title;
        private String body;
        private String subtitle;

        public PostingResult(long publication, String title, String body, String subtitle) {
            this.adId = publication;
            this.title = title;
            this.body = body;
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public long getAdId() {
            return adId;
        }
    }

    /**
     * Arguments shift by position: createPostingResult(5, "A", "B", "C") gives title "A", body "B"
     * and subtitle "C".
     */
    public static PostingResult createPostingResult(long adId, String mainTitle, String title, String body) {
        return new PostingResult(adId, mainTitle, title, body);
    }

    /**
     * Returns the notification without posting it. The message is split at its first newline, so
     * "Hi\nthere" gives title "Hi" and text "there". A newline at index 0 or none at all keeps the
     * app name as title and the whole message as text. The full message, newline included, goes
     * into the inbox.
     */
    public static Notification buildInboxNotification(String message, NotificationCompat.Builder notificationBuilder) {
        notificationCount++;
        String title = appContext.getString(R.string.app_name);
        int titleIndex = message.indexOf("\n");
        String text;
        if (titleIndex > 0) {
            title = message.substring(0, titleIndex);
            text = message.substring(titleIndex + 1, message.length());
        } else {
            text = message;
        }
        inboxStyle.addLine(message);

        Notification notification;

        if (isInboxStyleSupported()) {
            // Cancels the single notifications only on the step to a count of 2, then builds the
            // summary.
            cancelSummaryNotifications();
            notification = buildSummaryNotification().build();
        } else {
            notification = new NotificationCompat.Builder(appContext)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.notification_icon_small)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(DisplayUtils.getResources().getColor(R.color.accent))
                    .build();
        }
        return notification;
    }

    /**
     * In summary mode the activity intent replaces the open-broadcast intent set by
     * buildSummaryNotification. Otherwise the caller's builder is styled, given the intent and
     * built, and its contentView icon is swapped when that view exists.
     */
    public static Notification buildPushNotification(String message, NotificationCompat.Builder notificationBuilder, Class activityClass, Uri packageNameForIntent) {
        notificationCount++;
        inboxStyle.addLine(message);
        Notification notification;
        if (isInboxStyleSupported()) {
            cancelSummaryNotifications();
            NotificationCompat.Builder builder = buildSummaryNotification();
            attachActivityIntent(builder, activityClass, packageNameForIntent);
            notification = builder.build();
        } else {
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(message);

            notificationBuilder.setContentTitle(DisplayUtils.getString(R.string.messaging_push_title))
                    .setStyle(bigStyle)
                    .setColor(DisplayUtils.getResources().getColor(R.color.accent))
                    .setSmallIcon(R.drawable.notification_icon_small);

            attachActivityIntent(notificationBuilder, activityClass, packageNameForIntent);
            notification = notificationBuilder.build();
            notification.icon = R.drawable.notification_icon_small;

            RemoteViews notificationView = notification.contentView;
            if (notificationView != null) {
                notificationView.setImageViewResource(android.R.id.icon, R.drawable.notification_icon);
            }
        }
        return notification;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing instance of the activity and removes the
     * activities above it instead of stacking a new one.
     */
    private static void attachActivityIntent(NotificationCompat.Builder notificationBuilder, Class activityClass, Uri packageNameForIntent) {
        Intent launchIntent = new Intent(appContext, activityClass);
        launchIntent.setData(packageNameForIntent);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(
                appContext, 0, launchIntent, 0));
    }

    /**
     * Needs more than one collected line and an SDK newer than GINGERBREAD_MR1 (API 10), so on any
     * newer SDK the second line switches to the summary.
     */
    private static boolean isInboxStyleSupported() {
        return notificationCount > 1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }


}
