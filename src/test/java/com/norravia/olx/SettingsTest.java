/*
 * Each test starts the backend onboarded and stops it afterwards. The about test clicks through
 * settings and waits for the about title, then expects the app name followed by " v1.0". The
 * update test raises the backend seed's minVersion above that version and builds home. It drains
 * every started intent until one targets ForceInstallActivity, then opens that prompt and
 * dismisses it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravia.olx.ui.activities.ForceInstallActivity;
import com.norravia.olx.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationIntents;

/** Settings open the about page; a version below the backend's minimum gets the forced-update prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity settings = AppRun.follow(NavigationIntents.createSettingsIntent());

        settings.findViewById(R.id.settings_about_us).performClick();

        // The about page appears only after the click is processed, so the title is waited for
        // rather than read at once.
        assertTrue(LoginTest.idleUntil(() -> settings.findViewById(R.id.aboutus_title) != null));
        String title = ((TextView) settings.findViewById(R.id.aboutus_title)).getText().toString();
        // The expected text is the app_name string plus " v1.0", the version the update test's
        // minVersion of 2.0 exceeds.
        assertEquals(settings.getString(R.string.app_name) + " v1.0", title);
    }

    @Test
    public void anOutdatedVersionIsAskedToUpdate() throws Exception {
        // Changes the seed inside run.server's store before home is built, so the
        // systemNotification served carries minVersion 2.0.
        JsonObject seed = LoginTest.field(LoginTest.field(run.server, "store"), "seed", JsonObject.class);
        seed.getAsJsonObject("systemNotification").addProperty("minVersion", "2.0");

        Activity home = Robolectric.buildActivity(HomeActivity.class, NavigationIntents.createHomeIntent()).setup().get();
        // A one-element array lets the lambda hand the found intent out. Every pass drains all
        // started intents, since home may start others before or after the prompt.
        Intent[] prompt = new Intent[1];
        assertTrue(LoginTest.idleUntil(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (ForceInstallActivity.class.getName().equals(next.getComponent().getClassName())) {
                    prompt[0] = next;
                }
            }
            return prompt[0] != null;
        }));

        Activity update = AppRun.follow(prompt[0]);
        assertEquals("A new version is available", ((TextView) update.findViewById(R.id.force_install_title)).getText().toString());
        View notNow = update.findViewById(R.id.not_now_button);
        assertEquals("Not now", ((TextView) notNow).getText().toString());
        notNow.performClick();
        // "Not now" finishes the prompt.
        assertTrue(update.isFinishing());
    }
}
