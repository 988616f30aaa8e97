package com.norravia.olx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** J40, later settings: a communication consent and a notification switch changed from the settings hub are kept by the backend and shown on reopening. */
@RunWith(RobolectricTestRunner.class)
public class LaterSettingsTest {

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
        Intent consents = shadowOf(settings).getNextStartedActivity();
        Activity first = Robolectric.buildActivity(CommunicationPreferencesActivity.class, consents).setup().get();
        PreferenceSwitchRow email = first.findViewById(R.id.emailRow);
        assertTrue(Accounts.until(() -> first.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE));
        assertFalse(email.isChecked());
        email.performClick();
        assertTrue(Accounts.until(email::isChecked));
        Activity reopened = Robolectric.buildActivity(CommunicationPreferencesActivity.class, consents).setup().get();
        assertTrue(Accounts.until(() -> ((PreferenceSwitchRow) reopened.findViewById(R.id.emailRow)).isChecked()));

        settings.findViewById(R.id.notifications).performClick();
        Intent notifications = shadowOf(settings).getNextStartedActivity();
        Activity pushes = Robolectric.buildActivity(NotificationPreferencesActivity.class, notifications).setup().get();
        ListSwitchItem marketing = pushes.findViewById(R.id.marketing);
        assertTrue(Accounts.until(marketing::isChecked));
        marketing.performClick();
        assertTrue(Accounts.until(() -> !marketing.isChecked()));
        Activity again = Robolectric.buildActivity(NotificationPreferencesActivity.class, notifications).setup().get();
        assertTrue(Accounts.until(() -> !((ListSwitchItem) again.findViewById(R.id.marketing)).isChecked()));
        assertTrue(((ListSwitchItem) again.findViewById(R.id.clm)).isChecked());
    }
}
