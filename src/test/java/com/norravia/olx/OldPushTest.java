/*
 * Tests C2DM push handling and the install referrer. Setup first registers a user. Each C2DM
 * intent is broadcast to this app, the main looper is idled so the receiver runs, and the service
 * the receiver started is then built and run by hand. The registration test checks the stored id
 * and polls the signed settings endpoint until push is on. A RECEIVE message must post one
 * notification that opens Profile. The referrer test resets a static flag and expects the
 * broadcast to set it again.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melnovio.tracking.core.TrackingConfig;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.RegisterTask;
import com.norravia.olx.model.User2;
import com.norravia.olx.push.OlxC2DMReceiverService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hr.taltevio.data.push.PushRegistry;

/** C2DM registration links the device and a C2DM message shows a notification that opens the profile; an install referrer reaches the referrer receivers. */
@RunWith(RobolectricTestRunner.class)
public class OldPushTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        Oldest.locate();
        // The test expects null from register. The signed settings calls below use this user's id.
        assertNull(RegisterTask.register(RuntimeEnvironment.getApplication(), new User2("evaseller", "eva@example.com", "secret1", 1)));
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /** Broadcasts a C2DM intent to the declared receiver, then runs the push service it starts. */
    private static void push(Intent c2dm) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds the app's package name as category and sets it as the target package, so the
        // broadcast reaches this app's C2DM receiver.
        app.sendBroadcast(c2dm.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        // Idling delivers the broadcast, and the receiver then starts the push service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(OlxC2DMReceiverService.class.getName(), started.getComponent().getClassName());
        // The service is not run automatically here. It is built with the captured intent and
        // started with flags 0 and start id 1.
        Robolectric.buildService(OlxC2DMReceiverService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void registrationAndAMessage() throws Exception {
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        // The id may be stored after the service returns, so it is polled. await gives up without
        // failing, which leaves the assertion below to fail.
        Oldest.await(() -> "reg-42".equals(PushRegistry.getRegistrationId(RuntimeEnvironment.getApplication())));
        assertEquals("reg-42", PushRegistry.getRegistrationId(RuntimeEnvironment.getApplication()));
        // the market API now knows the device: the settings report push on
        String userId = com.norravia.olx.smaug.AppConfig.getCredentials(RuntimeEnvironment.getApplication()).getUserId();
        // Fetches and parses the settings again on each poll. optBoolean gives false while the
        // push key is missing.
        Oldest.await(() -> new JSONObject(com.norravia.olx.util.Rest.getSigned(RuntimeEnvironment.getApplication(), "/user/" + userId + "/settings", null)).optBoolean("push"));
        assertTrue(new JSONObject(com.norravia.olx.util.Rest.getSigned(RuntimeEnvironment.getApplication(), "/user/" + userId + "/settings", null)).optBoolean("push"));

        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Your ad Phone Theta got a reply"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so the one at index 0 is the message's.
        Oldest.await(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Your ad Phone Theta got a reply", shown.tickerText.toString());
        // The notification's PendingIntent keeps the intent that a tap would start, which names
        // the screen that opens.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Profile.class.getName(), opens.getComponent().getClassName());
        Activity profile = AppRun.follow(opens);
        assertTrue(profile instanceof Profile);
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void installReferrerReachesTheReferrerReceivers() {
        // The flag is static and may still be set from an earlier test. Clearing it first proves
        // that this broadcast sets it.
        TrackingConfig.debugMode = false;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&debugMode=1"));
        // Idling delivers the broadcast to the referrer receivers before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the melnovio receiver reads its debug switch off the referrer
        assertTrue(TrackingConfig.debugMode);
    }
}
