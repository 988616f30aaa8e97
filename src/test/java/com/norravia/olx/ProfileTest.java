/*
 * Checks the profile screens against a backend run that is started, onboarded and given device
 * services before each test, and stopped after. The my-ads test posts an ad first. It waits until
 * the list's first entry carries the title PostingManager standardised for it, then logs out
 * through the menu. The editor tests open the edit-profile page of the profile activity. They save
 * a new name, tap the picture, or swap the editor out. The last reaches the editor's Google client
 * through LoginTest.field reflection to check it is released.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ItemData;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.PostingManager;
import unnamed.UserSession;

/** My profile lists the user's own ad under readable tabs, and its menu logs the user out; a saved new name is the session's, tapping the picture offers a chooser, and leaving the editor releases its Google client. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.deviceServices();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void listsMyAdThenLogsOut() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        Accounts.post(seller, "bicicleta de carrera");
        // The expected title is read from PostingManager after posting, so it is the standardised
        // form, not the raw text passed to Accounts.post.
        final String title = PostingManager.INSTANCE.getStandardizeTitle();

        final Activity profile = AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        assertTrue(String.valueOf(Accounts.texts(profile)), Accounts.until(() -> {
            ListView list = (ListView) profile.findViewById(R.id.myads_listview);
            // The checks run left to right, so a missing list or adapter, or an empty adapter,
            // only means keep waiting.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof ItemData
                    && title.equals(((ItemData) list.getAdapter().getItem(0)).getTitle());
        }));
        // Both tab labels must be shown as readable text.
        assertTrue(String.valueOf(Accounts.texts(profile)), Accounts.texts(profile).containsAll(java.util.Arrays.asList("My ads", "My favorites")));

        // clickMenuItem returns whether the activity handled the item, so a logout item that does
        // nothing fails here.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.logout));
        assertNull(UserSession.getUser());
    }

    @Test
    public void savingANewNameMakesItTheSessions() throws Exception {
        Accounts.signUp("Ana", "ana@example.com");
        Activity editor = AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM));
        ((EditText) editor.findViewById(R.id.edit_profile_fullname)).setText("Ana Maria");
        shadowOf(editor).clickMenuItem(R.id.save);

        // Checked repeatedly through Accounts.until rather than once right after the click.
        assertTrue(Accounts.until(() -> "Ana Maria".equals(UserSession.getUser().getFullName())));
    }

    @Test
    public void tappingThePictureOffersTheCameraAndGallery() throws Exception {
        Accounts.signUp("Ana", "ana@example.com");
        Activity editor = AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM));
        editor.findViewById(R.id.edit_profile_image_container).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void leavingTheEditorReleasesItsGoogleClient() throws Exception {
        Accounts.signUp("Ana", "ana@example.com");
        ProfileActivity profile = (ProfileActivity) AppRun.follow(NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM));
        // Reflection chain: the fragment in content_frame holds socialAuthenticator, which holds
        // googleHelper, which holds the GoogleApiClient read next.
        Object manager = LoginTest.field(profile.getSupportFragmentManager().findFragmentById(R.id.content_frame), "socialAuthenticator");
        GoogleApiClient client = LoginTest.field(LoginTest.field(manager, "googleHelper"), "apiClient", GoogleApiClient.class);

        // Replacing the content with an empty Fragment takes the editor out; executing pending
        // transactions makes that happen before the assertion.
        profile.showFragment(new Fragment());
        profile.getSupportFragmentManager().executePendingTransactions();

        // The client must be neither connected nor still connecting.
        assertFalse(client.isConnecting() || client.isConnected());
    }
}
