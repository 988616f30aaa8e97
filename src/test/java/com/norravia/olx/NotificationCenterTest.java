/*
 * Checks the notification centre against a local backend. With nobody signed in, the screen shows
 * no fragment in its container. Once a seller has an ad a buyer wrote about, the screen lists that
 * message and the backend records it as seen. The call helper sends the buyer's message and reads
 * the notification state over HTTP, outside the app.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norravia.olx.api.smaug.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import olx.com.delorean.view.notificationCenter.NotificationCenterActivity;

/** Notification centre: a logged-in user sees the messages sent to them, and opening the list marks them all seen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * Set by the test itself; call builds its URLs from run.server.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Sends one request and returns the whole response body. A non-null form is written as a
     * URL-encoded body before the response is read; with null nothing is written, as for the GET
     * below.
     */
    private String call(String method, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(run.server.smaugBaseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void listsTheUsersNotificationsAndMarksThemSeen() throws Exception {
        run = AppRun.start();
        // Built before anyone signs up, so its container must hold no fragment.
        Activity loggedOut = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        assertNull(((androidx.fragment.app.FragmentActivity) loggedOut).getSupportFragmentManager().findFragmentById(R.id.container));

        User seller = Accounts.signUp("Nora Seller", "nora.notifications@example.com");
        long adId = Accounts.post(seller, "mesa de roble");
        call("POST", "/items/" + adId + "/messages", "email=ben%40example.com&name=Ben&message=Is+it+still+there%3F");

        Activity center = Robolectric.buildActivity(NotificationCenterActivity.class, new Intent()).setup().get();
        ListView list = center.findViewById(R.id.notification_list);
        assertTrue(Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // The title, posted in lower case, is expected capitalised as Mesa de Roble, and the
        // form's %40, + and %3F arrive as @, spaces and ?.
        assertEquals("Ben wrote about Mesa de Roble\nIs it still there?", list.getAdapter().getItem(0));
        // The seen flag is checked on the backend, polled until its notification list for the
        // seller reports seen as true.
        assertTrue(Accounts.until(() -> call("GET", "/panamera/notifications?userId=" + seller.getUserId(), null)
                .contains("\"seen\":true")));
    }
}
