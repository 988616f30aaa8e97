/*
 * Opens the no-user settings screen, taps its language button and follows the screen that starts.
 * The test expects that screen to list a single English entry, and expects picking it to close the
 * screen and store "en" as the locale. Each test starts its own backend run and stops it
 * afterwards.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norravia.olx.activity.NoUserSettings;
import com.norravia.olx.activity.signin.Language;
import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.smaug.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language list, opened from the settings, is filled through the hr.taltevio data layer (DataRegistry, Store) and a choice becomes the app's locale. */
@RunWith(RobolectricTestRunner.class)
public class OldLanguageTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        // Clears the ad page's static item cache and saves Argentina, Capital Federal and Buenos
        // Aires as the location, so every test starts from the same place.
        Oldest.locate();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void chosenLanguageBecomesTheLocale() throws Exception {
        Activity settings = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), NoUserSettings.class));
        settings.findViewById(R.id.nouser_setting_languageBtn).performClick();
        // Idles the main looper up to 200 times, 20 ms apart, until the settings screen has
        // started an activity, then opens that activity. It fails with a message if nothing
        // started.
        Activity language = Oldest.next(settings);
        assertTrue(language instanceof Language);
        ListView list = language.findViewById(R.id.languageList);
        // Exactly one row: a second language fails here, before the name is checked.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("English", ((DLLanguage) list.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(0);
        // Picking is checked with no looper idling in between, so the screen must finish at once.
        assertTrue(language.isFinishing());
        assertEquals("en", AppConfig.getLocaleSetting(RuntimeEnvironment.getApplication()));
    }
}
