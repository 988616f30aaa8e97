/*
 * Exercises the oldest account screens against a local backend. It covers registering from the
 * sign-in screen, registering without a country, and signing in with a wrong and then a right
 * password. It also covers the forgotten-password and no-user settings screens, stored settings,
 * and reading a mailbox message. Every test starts the backend and calls Oldest.locate, and
 * Profile's static caches are cleared so lists from an earlier test cannot show. Screens are
 * opened with AppRun.follow, the next one is taken with Oldest.next, and asynchronous results are
 * waited for with Oldest.await before they are asserted.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.activity.ChooseCountry;
import com.norravia.olx.activity.NoUserSettings;
import com.norravia.olx.activity.signin.ForgotPassword;
import com.norravia.olx.activity.signin.Mailbox;
import com.norravia.olx.activity.signin.PreviewMessage;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.Register;
import com.norravia.olx.activity.signin.RegisterTask;
import com.norravia.olx.activity.signin.Settings;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, sign in (a wrong password refused), forgotten password, profile with own ads, settings, settings without a user, and a mailbox message read. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        Oldest.locate();
        // Profile keeps own ads and favourites in static fields that outlive an activity, so they
        // are nulled before each test; otherwise a profile could show lists loaded by an earlier
        // test.
        Profile.myAdsCache = null;
        Profile.favouritesCache = null;
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Finds the first shown ListView, depth first in child order, or returns null if there is
     * none. A ListView is returned before its own children are searched; a hidden one is not
     * returned, but its children are still searched.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView && view.isShown()) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void registerOpensTheProfileWithOwnAds() throws Exception {
        // The ad is posted under the same email the registration below uses, so the profile opened
        // afterwards is expected to list exactly this ad.
        Oldest.postPhone("Phone Epsilon", "motorola", 250, "eva@example.com", null);
        Activity signIn = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), SignIn.class));
        signIn.findViewById(R.id.btnRegister).performClick();
        Activity register = Oldest.next(signIn);
        assertTrue(register instanceof Register);
        registerEva(register);

        Activity profile = Oldest.next(register);
        assertTrue(profile instanceof Profile);
        // The list is looked up again on every poll because the profile may not have shown it yet;
        // listIn returning null keeps the wait going.
        Oldest.await(() -> listIn(profile.getWindow().getDecorView()) != null && Oldest.titles(listIn(profile.getWindow().getDecorView())).size() == 1);
        assertEquals("[Phone Epsilon]", Oldest.titles(listIn(profile.getWindow().getDecorView())).toString());
    }

    @Test
    public void registerWithoutACountryAsksForOne() throws Exception {
        // commit writes the removal at once, so Register sees no country and must send the user on
        // to ChooseCountry.
        AppConfig.getPreferences(RuntimeEnvironment.getApplication()).edit().remove(AppConfig.COUNTRY_ID).commit();
        Activity register = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Register.class));
        registerEva(register);
        assertTrue(Oldest.next(register) instanceof ChooseCountry);
    }

    /** Fills Register with valid fields, accepts the terms and registers. */
    private static void registerEva(Activity register) {
        ((EditText) register.findViewById(R.id.username)).setText("evaseller");
        ((EditText) register.findViewById(R.id.email)).setText("eva@example.com");
        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        ((EditText) register.findViewById(R.id.password_confirm)).setText("secret1");
        // The terms are accepted before the register button is pressed.
        register.findViewById(R.id.btnAccept).performClick();
        register.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void signInRefusesAWrongPassword() throws Exception {
        // The account is created directly and the stored user then cleared, so the sign-in screen
        // starts signed out with an existing account to sign in to.
        assertNull(RegisterTask.register(RuntimeEnvironment.getApplication(), new User2("evaseller", "eva@example.com", "secret1", 1)));
        AppConfig.clearUser(RuntimeEnvironment.getApplication());
        Activity signIn = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), SignIn.class));

        signIn.findViewById(R.id.btnRight).performClick();
        Activity noUser = Oldest.next(signIn);
        assertTrue(noUser instanceof NoUserSettings);
        assertEquals("Español", ((TextView) noUser.findViewById(R.id.nouse_settings_currentLanguage)).getText().toString());

        // The same sign-in screen is used for every step; each button starts another screen while
        // this one stays open.
        signIn.findViewById(R.id.btnForgot).performClick();
        Activity forgot = Oldest.next(signIn);
        assertTrue(forgot instanceof ForgotPassword);
        ((TextView) forgot.findViewById(R.id.email)).setText("eva@example.com");
        forgot.findViewById(R.id.btnForgot).performClick();
        // The reset request runs asynchronously, and the screen finishing marks it done.
        Oldest.await(forgot::isFinishing);
        assertTrue(forgot.isFinishing());

        ((EditText) signIn.findViewById(R.id.username)).setText("evaseller");
        ((EditText) signIn.findViewById(R.id.password)).setText("wrong-one");
        // Clearing earlier toasts makes the wait below end only on the toast from this attempt.
        ShadowToast.reset();
        signIn.findViewById(R.id.btnSign).performClick();
        Oldest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(signIn.getString(R.string.Invalid_username_or_password), ShadowToast.getTextOfLatestToast());
        // A refused sign-in keeps the screen open, so the password can be corrected below.
        assertFalse(signIn.isFinishing());

        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        signIn.findViewById(R.id.btnSign).performClick();
        assertTrue(Oldest.next(signIn) instanceof Profile);
    }

    @Test
    public void backLeavesSignInBeforeAnAttempt() throws Exception {
        Activity signIn = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), SignIn.class));
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void settingsAndAMessageRead() throws Exception {
        // The seller account is created first, so the ad, the buyer's reply and the settings all
        // belong to it.
        assertNull(RegisterTask.register(RuntimeEnvironment.getApplication(), new User2("evaseller", "eva@example.com", "secret1", 1)));
        long id = Oldest.postPhone("Phone Zeta", "samsung", 150, "eva@example.com", null);
        // a buyer answers the ad, as Reply does
        assertTrue(SmaugApi.getInstance().replyToAd(id, "Bruno", "bruno@example.com", null, "Still for sale?").isSuccess());

        Activity settings = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        EditText email = settings.findViewById(R.id.email);
        // Settings fills the email asynchronously, so the test waits for a non-empty field.
        Oldest.await(() -> email.getText().length() > 0);
        assertEquals("eva@example.com", email.getText().toString());
        CheckBox newsletter = settings.findViewById(R.id.checkEmailNewsletter);
        assertFalse(newsletter.isChecked());
        // Checking the box alone leads to the saved toast; no button is pressed before it is
        // awaited.
        newsletter.setChecked(true);
        Oldest.await(() -> settings.getString(R.string.Your_settings_have_been_saved).equals(ShadowToast.getTextOfLatestToast()));
        // A second Settings screen shows the choice was stored, not just held by the first
        // screen's checkbox.
        Activity again = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        CheckBox stored = again.findViewById(R.id.checkEmailNewsletter);
        Oldest.await(stored::isChecked);
        assertTrue(stored.isChecked());

        Activity mailbox = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Mailbox.class));
        ListView inbox = mailbox.findViewById(android.R.id.list);
        // Exactly one message is expected: the buyer's reply posted above.
        assertEquals(1, inbox.getAdapter().getCount());
        shadowOf(inbox).performItemClick(0);
        Activity preview = Oldest.next(mailbox);
        assertTrue(preview instanceof PreviewMessage);
        // Opening the preview marks the message read in the static Mailbox.messages list,
        // asynchronously, so the read flag is polled.
        Oldest.await(() -> Mailbox.messages.getMessages().get(0).isRead());
        assertTrue(Mailbox.messages.getMessages().get(0).isRead());
    }
}
