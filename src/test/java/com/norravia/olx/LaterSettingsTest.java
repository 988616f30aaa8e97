/*
 * Two tests on the later settings hub, each against its own backend run. The first signs up, opens
 * communication consents from the hub and turns email on. It checks that a fresh screen from the
 * same intent shows email on. It then turns marketing pushes off and checks that they stay off on
 * reopening and again with the server stopped. The second posts an ad and sets a phone, then
 * deactivates through the confirm dialog. It waits for logout, for a cleared phone and for the
 * search to find nothing.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.syletia.panamera.app.users.myAccount.activities.CommunicationPreferencesActivity;
import com.syletia.panamera.app.users.myAccount.activities.NotificationPreferencesActivity;
import com.syletia.panamera.app.users.myAccount.activities.SettingsActivity;
import com.syletia.panamera.app.users.myAccount.views.ListSwitchItem;
import com.syletia.panamera.app.users.myAccount.views.PreferenceSwitchRow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.ApiProvider;
import unnamed.UserSession;

/** Later settings: a communication consent and a notification switch changed from the settings hub are kept by the backend and shown on reopening. */
@RunWith(RobolectricTestRunner.class)
public class LaterSettingsTest {

    /**
     * Shared with the after hook, which stops it.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void preferencesChangedFromSettingsAreShownOnReopening() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Ana", "ana@example.com");
        Activity settings = AppRun.follow(SettingsActivity.createSettingsIntent());

        settings.findViewById(R.id.communicationPreferences).performClick();
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the shadow and built by hand.
        Intent consents = shadowOf(settings).getNextStartedActivity();
        Activity first = Robolectric.buildActivity(CommunicationPreferencesActivity.class, consents).setup().get();
        PreferenceSwitchRow email = first.findViewById(R.id.emailRow);
        // The switch is read only once the progress bar is no longer visible, so the check sees
        // loaded state rather than the initial one.
        assertTrue(Accounts.until(() -> first.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE));
        assertFalse(email.isChecked());
        email.performClick();
        // Polls rather than asserting at once, so a change applied after the click's work still
        // counts.
        assertTrue(Accounts.until(email::isChecked));
        // A second instance built from the same intent loads on its own, so a checked switch here
        // comes from what was stored.
        Activity reopened = Robolectric.buildActivity(CommunicationPreferencesActivity.class, consents).setup().get();
        assertTrue(Accounts.until(() -> ((PreferenceSwitchRow) reopened.findViewById(R.id.emailRow)).isChecked()));

        settings.findViewById(R.id.notifications).performClick();
        Intent notifications = shadowOf(settings).getNextStartedActivity();
        Activity pushes = Robolectric.buildActivity(NotificationPreferencesActivity.class, notifications).setup().get();
        ListSwitchItem marketing = pushes.findViewById(R.id.marketing);
        // Marketing is expected to load as on, and the test waits for that before turning it off.
        assertTrue(Accounts.until(marketing::isChecked));
        marketing.performClick();
        assertTrue(Accounts.until(() -> !marketing.isChecked()));
        Activity again = Robolectric.buildActivity(NotificationPreferencesActivity.class, notifications).setup().get();
        // The clm switch being checked marks the reopened screen as loaded, so marketing can be
        // read right after without waiting.
        assertTrue(Accounts.until(() -> ((ListSwitchItem) again.findViewById(R.id.clm)).isChecked()));
        assertFalse(((ListSwitchItem) again.findViewById(R.id.marketing)).isChecked());

        // unreachable settings show no push turned on that the user turned off
        run.server.stop();
        // With the server stopped this instance cannot load. Once loading is hidden, marketing
        // must still show off and not fall back to on.
        Activity offline = Robolectric.buildActivity(NotificationPreferencesActivity.class, notifications).setup().get();
        assertTrue(Accounts.until(() -> offline.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE));
        assertFalse(((ListSwitchItem) offline.findViewById(R.id.marketing)).isChecked());
    }

    /** Deactivating logs the user out, forgetting their phone, and their ads are listed no more. */
    @Test
    public void aDeactivatedUserIsLoggedOutWithoutTheirPhoneAndTheirAdsAreNotListed() throws Exception {
        run = AppRun.start();
        Accounts.post(Accounts.signUp("Ana", "ana@example.com"), "bicicleta de paseo");
        UserSession.setPhone("+54 911 5555 0101"); // as the phone verification keeps it
        // One hit before deactivating shows the ad is searchable, so the zero later comes from the
        // deactivation.
        assertEquals(1, listed("bicicleta"));
        Activity settings = AppRun.follow(SettingsActivity.createSettingsIntent());

        // The click opens a confirm dialog, and its positive button is pressed next.
        settings.findViewById(R.id.deactivate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is polled, since it comes after the confirm's work completes.
        assertTrue(Accounts.until(() -> !UserSession.isLoggedIn()));
        assertNull(UserSession.getUserPhone());
        // Polled until the search returns no ad matching the term.
        assertTrue(Accounts.until(() -> listed("bicicleta") == 0));
    }

    /** The ads of Buenos Aires whose title holds the term, as a listing asks the backend for them. */
    private static int listed(String term) {
        // Passes the Buenos Aires host, the literal string "null", the term, 40 and 0, with no
        // extra parameters, and counts the items in the returned data.
        return ApiProvider.getInstance().getLegacySmaugApi()
                .searchItems("buenosaires.example.com.ar", "null", term, 40, 0, Collections.emptyMap()).getData().size();
    }
}
