/*
 * Handles the Urban Airship push lifecycle by logging each event through GrogLog and reporting it
 * through Tracking. On channel registration success it broadcasts an app-scoped ".channel.updated"
 * intent. Background pushes that carry a silent deep-link URI start SilentPushService with that
 * URI. Opening a notification, directly or through an action button, also clears the
 * posting-notifications inbox.
 */
package com.norravia.olx.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norravia.grog.services.SilentPushService;
import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

import unnamed.Tracking;
import unnamed.DeepLinkRouter;
import unnamed.GrogLog;
import unnamed.PostingNotifications;
import unnamed.PushNotificationHelper;

public class UrbanAirshipPushReceiver extends BaseIntentReceiver {

    private String channelUpdateSuffix = ".channel.updated";

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        GrogLog.logPushEvent("Channel reg updated", "New Channel Id: " + channelId);
        // The action is the package name plus the suffix, so for a package "a.b" other components
        // listen for "a.b.channel.updated".
        Intent i = new Intent(UAirship.getPackageName() + channelUpdateSuffix);
        UAirship.shared();
        UAirship.getApplicationContext().sendBroadcast(i);

        // Tracking receives the new channel id only after the broadcast has been sent.
        Tracking.trackUaRegistration(channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        GrogLog.logPushEvent("Channel reg failed", null);
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        GrogLog.logPushEvent("Push Notif Received", String.format("NotifID:%s / Alert:%s", notificationId, message.getAlert()));

        Tracking.trackPushReceived(message);
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
        GrogLog.logPushEvent("Background Push Received", "Alert: " + message.getAlert());


        //if is silent action, start silent push service
        Uri uri = PushNotificationHelper.extractActionUri(message);
        // Only URIs that DeepLinkRouter classes as silent start the service; a push with no action
        // URI or a normal deep link only gets logged and tracked.
        if (uri != null && DeepLinkRouter.isSilentUri(uri)) {
            Intent silentPushIntent = new Intent(context, SilentPushService.class);
            // The URI travels as the intent data, so the service reads the deep link from
            // getData().
            silentPushIntent.setData(uri);
            context.startService(silentPushIntent);
        }

        Tracking.trackPushReceived(message);
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        GrogLog.logPushEvent("Push Notif Opened", "Alert: " + message.getAlert());

        Tracking.trackPushOpened(message);
        PostingNotifications.clearInbox();

        // The raw value of the library's actions key is logged only when present, and it is not
        // parsed here.
        if (message.getPushBundle().containsKey("com.urbanairship.actions")) {
            GrogLog.logPushEvent("Push Notif Opened", "Action: " + message.getPushBundle().getString("com.urbanairship.actions"));
        }

        // Returns false, so this receiver does not report the open as handled itself.
        return false;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        GrogLog.logPushEvent("Push Notif Action Opened", String.format("NotifID:%s / ButtonId:%s / isForeground:%s / Alert:%s", notificationId, buttonId, isForeground, message.getAlert()));

        // Unlike a plain open, the pressed button id is passed along so tracking can tell which
        // action was chosen.
        Tracking.trackPushOpened(message, buttonId);
        PostingNotifications.clearInbox();

        if (message.getPushBundle().containsKey("com.urbanairship.actions")) {
            GrogLog.logPushEvent("Push Notif Action Opened", "Action: " + message.getPushBundle().getString("com.urbanairship.actions"));
        }

        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
        GrogLog.logPushEvent("Push Notif Dismissed", String.format("NotifID:%s / Alert:%s", notificationId, message.getAlert()));

        Tracking.trackPushDismissed(message);
    }
}
