/*
 * Runs the app under Robolectric against a backend started before each test and stopped after it.
 * One test signs up a seller who posts an ad, then signs up a second user, and opens the seller's
 * public profile to find her name and the ad's title. The other test makes two users professionals
 * through the API. It then uses the editor to try the first user's shop name, rename the second
 * user's shop and save, and checks that the second user's public profile shows the new name.
 */
package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.api.smaug.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.PostingManager;
import unnamed.UserSession;

/**
 * A seller's public profile shows the seller's name and active ad to another user; a professional's editor
 * refuses a taken shop name and saves a rename, which the public profile then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {

    /**
     * Set before each test and stopped after it, so each test gets its own backend.
     */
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
    public void showsTheSellerAndActiveAd() throws Exception {
        User seller = Accounts.signUp("Ana", "ana@example.com");
        Accounts.post(seller, "bicicleta de carrera");
        // The check uses the title as PostingManager standardizes it after posting, not the typed
        // text "bicicleta de carrera".
        final String title = PostingManager.INSTANCE.getStandardizeTitle();
        // Beto signs up after Ana has posted, so the profile is opened by a user other than the
        // seller.
        Accounts.signUp("Beto", "beto@example.com");

        final Activity profile = AppRun.follow(NavigationIntents.createPublicProfileIntentForUserId(seller.getUserId(), NavigationItem.ACTIVE_ADS));
        // Both texts are read again on each check, so the assertion holds only once Ana's name and
        // the ad's title are both on screen.
        assertTrue(Accounts.until(() -> Accounts.texts(profile).contains("Ana") && Accounts.texts(profile).contains(title)));
    }

    /** Makes the session's user a professional with the shop, through the app's API as the editor saves it. */
    private static User professional(User user, String shopName) throws InterruptedException {
        ProfessionalProfile profile = new ProfessionalProfile();
        // The professional name is the user's full name; only the shop name comes from the caller.
        profile.setProfessionalName(user.getFullName());
        profile.setShopName(shopName);
        List<Object> answer = new ArrayList<>();
        // A fresh CallId of type EDIT_PROFILE tags the call; Accounts.into collects the answer
        // into the list that Accounts.await reads below.
        ApiProvider.getInstance().getJarvisApi().editUserProfessionalProfile(new CallId(new Object(), CallType.EDIT_PROFILE),
                user.getUserId(), profile, Accounts.into(answer));
        // The test fails, printing the collected answer, unless the call's result is "ok".
        assertTrue(String.valueOf(answer), "ok".equals(Accounts.await(answer)));
        // The profile is set on the local user and the user is saved to the session, so the app's
        // screens see the user as a professional from here on.
        user.setProfessional(profile);
        UserSession.saveUser(user);
        return user;
    }

    @Test
    public void theProfessionalEditorRefusesATakenShopNameAndSavesARename() throws Exception {
        // Beto takes "bicis" first. Ana is made professional second, so her shop is the one the
        // editor below opens and renames.
        professional(Accounts.signUp("Beto", "beto@example.com"), "bicis");
        User ana = professional(Accounts.signUp("Ana", "ana@example.com"), "ana");

        Activity editor = AppRun.follow(NavigationIntents.createEditProfessionalProfileIntent());
        EditText shop = editor.findViewById(R.id.edit_professional_profile_olx_shopname);
        View taken = editor.findViewById(R.id.professional_profile_olx_shopname_error);
        shop.setText("bicis");
        // Focus loss is simulated by calling the field's own focus listener with hasFocus false,
        // which triggers the name check.
        shop.getOnFocusChangeListener().onFocusChange(shop, false);
        // "bicis" already belongs to Beto, so the taken-name error must become visible.
        assertTrue(Accounts.until(() -> taken.getVisibility() == View.VISIBLE));
        shop.setText("bicis de ana");
        shop.getOnFocusChangeListener().onFocusChange(shop, false);
        // A name nobody holds must hide the error again: GONE, not just INVISIBLE.
        assertTrue(Accounts.until(() -> taken.getVisibility() == View.GONE));
        ((EditText) editor.findViewById(R.id.edit_professional_profile_name)).setText("Bicicletas Ana");
        shadowOf(editor).clickMenuItem(R.id.save);
        // The editor finishing is the sign that the save went through.
        assertTrue(Accounts.until(editor::isFinishing));

        // Ana's profile is opened by her id after the editor has finished, so it reads the saved
        // professional name.
        Activity profile = AppRun.follow(NavigationIntents.createPublicProfileIntentForUserId(ana.getUserId(), NavigationItem.ACTIVE_ADS));
        assertTrue(String.valueOf(Accounts.texts(profile)), Accounts.until(() -> Accounts.texts(profile).contains("Bicicletas Ana")));
    }
}
