/*
 * Handles C2DM push traffic: each incoming message becomes a status-bar notification that opens
 * Profile, and registration ids are linked to or unlinked from the server through Rest. register
 * and unregister store the caller's Handler in a static field before sending the request, and the
 * next callback to run (onRegistered, onUnregistered or onError) sends that Handler one Message
 * and then clears the field. A result that arrives while no Handler is stored is dropped. In the
 * Message, arg1 is 1 for success and 0 for failure, and arg2 is 123 for registration and 321 for
 * unregistration.
 */
package com.norravia.olx.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norravia.olx.R;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

import hr.taltevio.data.push.C2DMBaseReceiverService;
import hr.taltevio.data.push.C2DMRegistrar;

/**
 * Receives C2DM messages and the results of registering and unregistering
 * the device.
 */
public class OlxC2DMReceiverService extends C2DMBaseReceiverService {

    public OlxC2DMReceiverService() {
        super("YOUR_C2DM_SENDER_ID");
    }

    /**
     * Shared by the static request methods and the instance callbacks. It is set before each
     * request and nulled after one result is delivered, so a Handler receives at most one Message
     * per request.
     */
    private static Handler handler;

    @Override
    protected final void onMessage(final Intent intent) {
        if (AppConfig.DEBUG) {
            Log.d("OLX", "MSG received");
        }
        final String payload = intent.getStringExtra("payload");

        // Show the payload as a notification that opens the profile screen
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Uses the payload text both as the ticker text and as the notification body.
        final Notification notification = new Notification(
                R.drawable.olx_statusbar_icon, payload,
                java.lang.System.currentTimeMillis());
        // Removes the notification from the status bar once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        final Intent notificationIntent = new Intent(OlxC2DMReceiverService.this,
                Profile.class);
        notificationIntent.putExtra("payload", payload);
        notificationIntent.putExtra("push", true);
        // Request code 0 and flags 0 return the existing PendingIntent if one matches, so its
        // extras may come from an earlier message.
        final PendingIntent contentIntent = PendingIntent.getActivity(
                OlxC2DMReceiverService.this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(OlxC2DMReceiverService.this, "OLX", payload,
                contentIntent);
        // Notification id 0 is fixed, so each new message replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(0, notification);
    }

    @Override
    public final void onRegistered(final Context context,
            final String registrationId) {

        String result = null;
        try {
            // The server result is used only for debug logging; any exception counts as a failed
            // link.
            result = Rest.linkDevice(context, registrationId);
            if (AppConfig.DEBUG) {
                Log.d("OLX", "Device link result: \n" + result);
            }
        } catch (final Exception e) {
            // arg1 0 marks failure and arg2 123 marks a registration result, letting one Handler
            // serve both register and unregister.
            final Message message = new Message();
            message.arg1 = 0;
            message.arg2 = 123;
            if (handler != null) {
                handler.sendMessage(message);
                handler = null;
            }

            return;
        }

        // Reached only when linking did not throw; arg1 1 reports success.
        final Message message = new Message();
        message.arg1 = 1;
        message.arg2 = 123;
        if (handler != null) {
            handler.sendMessage(message);
            handler = null;
        }
    }

    @Override
    public final void onUnregistered(final Context context,
            final String registrationId) {

        String result = null;
        try {
            result = Rest.unLinkDevice(context, registrationId);
            if (AppConfig.DEBUG) {
                Log.d("OLX", "Device unlinking result: \n" + result);
            }
        } catch (final Exception e) {
            // arg2 321 marks an unregistration result; arg1 0 reports failure.
            final Message message = new Message();
            message.arg1 = 0;
            message.arg2 = 321;
            if (handler != null) {
                handler.sendMessage(message);
                handler = null;
            }

            return;
        }

        // Reached only when unlinking did not throw; arg1 1 reports success.
        final Message message = new Message();
        message.arg1 = 1;
        message.arg2 = 321;
        if (handler != null) {
            handler.sendMessage(message);
            handler = null;
        }

    }

    /**
     * Requests C2DM registration; the handler receives the result.
     */
    public static void register(final Context context, final Handler h) {
        // The Handler must be stored before the request is sent, because the callback that
        // consumes it can run on another thread once registration completes.
        handler = h;
        C2DMRegistrar.register(context, "YOUR_C2DM_SENDER_ID");
    }

    /**
     * Requests C2DM unregistration; the handler receives the result.
     */
    public static void unregister(final Context context, final Handler h) {
        handler = h;
        // Sends the unregistration request to the Google services package. The "app" extra carries
        // a PendingIntent that identifies this application to the C2DM service.
        final Intent request = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        request.setPackage("com.google.android.gsf");
        request.putExtra("app",
                PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        context.startService(request);
    }

    @Override
    public final void onError() {
        final Message message = new Message();
        // Error code 45 is sent with arg2 left at 0, so the receiver cannot tell whether
        // registration or unregistration failed.
        message.arg1 = 45;
        if (handler != null) {
            handler.sendMessage(message);
            handler = null;
        }
    }

    /**
     * Drops any stored Handler so that a result arriving later is not delivered to it.
     */
    public static void clearHandler() {
        handler = null;
    }

}
