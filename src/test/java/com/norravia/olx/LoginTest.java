/*
 * Each test opens the login screen through AppRun.follow and either drives its login controller
 * directly or clicks its views. It then waits with idleUntil for the screen to finish or for a
 * toast to show. idleUntil and the two field helpers are static so the other tests can reuse them.
 * field reads private state of the run's server by reflection, which the confirmation test needs
 * in order to get the user's confirmHash.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.facebook.internal.FacebookInitProvider;
import com.norravia.olx.ui.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.DialogHelper;
import unnamed.NavigationIntents;
import unnamed.UserSession;

/** Registering through the login screen logs the new user in with the challenge, linking no Facebook account, and hands back; the e-mail link confirms the address. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // A fresh run for each test, stopped in stopBackend.
        run = AppRun.start();
        AppRun.onboard();
        // a device creates the manifest's providers, this one starting the Facebook SDK, before the app; Robolectric does not
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norravia.olx.FacebookInitProvider");
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Tries at most 100 rounds, each idling the main looper and sleeping 20 ms, so about 2 seconds
     * before giving up; the last check after the loop lets a condition met during the final sleep
     * still count.
     */
    static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void registeringLogsTheNewUserIn() throws Exception {
        LoginActivity login = (LoginActivity) AppRun.follow(NavigationIntents.createLoginIntent());

        login.getLoginController().registerUser("Ana", "ana@example.com", "secret1", null, "buenosaires.example.com.ar");

        // The screen closes once registration and login have gone through.
        assertTrue(idleUntil(login::isFinishing));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("ana@example.com", UserSession.getUser().getEmail());
        // Reads the session preferences; a missing flag counts as false, so this fails only if the
        // flag is stored as true.
        assertFalse(login.getSharedPreferences("user_session", 0).getBoolean("facebook_linked", false));
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreen() throws Exception {
        LoginActivity first = (LoginActivity) AppRun.follow(NavigationIntents.createLoginIntent());
        first.getLoginController().registerUser("Ana", "ana@example.com", "secret1", null, "buenosaires.example.com.ar");
        // Registers first, so the next login meets an existing account whose password is secret1.
        idleUntil(first::isFinishing);
        LoginActivity login = (LoginActivity) AppRun.follow(NavigationIntents.createLoginIntent());

        // Uses secret2, which differs from the registered password.
        login.getLoginController().login("ana@example.com", "secret2", false);

        // Reads the message from the screen's own resources, the text the toast must show.
        String wrong = login.getString(R.string.wrong_password_user);
        assertTrue(idleUntil(() -> ShadowToast.showedToast(wrong)));
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyPasswordLeavesNoProgressDialog() throws Exception {
        DialogHelper.resetProgressFlag(); // a dialog left open by an earlier test would keep this one from showing
        LoginActivity login = (LoginActivity) AppRun.follow(NavigationIntents.createLoginIntent());
        ((EditText) login.findViewById(R.id.login_edt_email)).setText("ana@example.com");

        // Clicks the username login button with the e-mail set and the password left empty.
        login.findViewById(R.id.fragment_login_btn_username).performClick();
        // Advances the main looper by 100 ms so the click's posted work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(ShadowToast.showedToast(login.getString(R.string.wrong_password_user)));
        // No fragment tagged "progress" remains after the empty-password refusal.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void theConfirmationLinkValidatesTheAddress() throws Exception {
        LoginActivity login = (LoginActivity) AppRun.follow(NavigationIntents.createLoginIntent());
        login.getLoginController().registerUser("Ana", "ana@example.com", "secret1", null, "buenosaires.example.com.ar");
        idleUntil(login::isFinishing);
        // the hash the stand-in mails
        Object user = field(field(run.server, "store"), "users", java.util.Map.class).values().iterator().next();
        String hash = (String) field(user, "confirmHash");

        // Opens home with the user id and hash, as following the mailed link would.
        AppRun.follow(NavigationIntents.createHomeIntentForUser(UserSession.getUser().getUserId(), hash));

        // Boolean.TRUE.equals also copes with a null field while validation is still pending.
        assertTrue(idleUntil(() -> Boolean.TRUE.equals(field(user, "emailValidated"))));
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones;
     * any reflection failure is rethrown as an AssertionError, so the test fails with its cause.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cast throws ClassCastException if the field holds another type.
     */
    static <T> T field(Object o, String name, Class<T> type) {
        return type.cast(field(o, name));
    }
}
