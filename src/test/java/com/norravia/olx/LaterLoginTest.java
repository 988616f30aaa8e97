/*
 * Exercises the login, verification and account-link activities under Robolectric against the
 * backend AppRun starts. The covered flows are phone and e-mail codes, Google and Facebook sign-in
 * and linking, and credentials saved to Smart Lock. Google's and Facebook's own screens never run.
 * Instead each test takes the intent the activity starts for a result and feeds a built result
 * back through receiveResult. Sent codes and linked ids are read out of the backend by reflection
 * through LoginTest.field, so the tests rely on its store, users and sentCodes fields. Outcomes
 * are read from UserSession and from each activity's result code and intent.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.FacebookLoginScreen;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.api.smaug.model.User;
import com.syletia.panamera.app.users.auth.activities.FacebookAuthActivity;
import com.syletia.panamera.app.users.auth.activities.GoogleAuthActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.app.users.auth.activities.SmartLockAuthActivity;
import com.syletia.panamera.app.users.auth.activities.SmartLockSaveCredentialsActivity;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.app.users.linkaccount.activities.EmailVerificationActivity;
import com.syletia.panamera.app.users.linkaccount.activities.FacebookVerificationActivity;
import com.syletia.panamera.app.users.linkaccount.activities.GoogleVerificationActivity;
import com.syletia.panamera.app.users.linkaccount.activities.PhoneVerificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import unnamed.UserSession;

/**
 * Later login hub: a phone login sends a code, refuses a wrong one, and with the right one the user is the app's
 * logged-in user; a logged-in user verifies a phone, and an e-mail address, the same way; a Google sign-in logs in
 * the user of the account's e-mail (and Smart Lock then by the saved account), a Facebook login that of the account; a logged-in user links a Google account, and a Facebook one; a credential saved to Smart Lock (its stand-in) logs its user in later, one the backend refuses is offered no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterLoginTest {

    /**
     * Used as the number typed and as the key the backend files the sent code under. The phone
     * login expects the new user's full name to equal it.
     */
    private static final String PHONE = "+54 911 5555 0101";

    private AppRun run;

    @After
    public void stopBackend() {
        // Stops the backend after every test, including failed ones.
        run.stop();
    }

    @Test
    public void phoneLoginTakesOnlyTheCodeSentToThePhone() throws Exception {
        run = AppRun.start();
        // Both permissions are granted before login opens, so the phone flow runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        Activity login = AppRun.follow(LoginActivity.createIntent());
        login.findViewById(R.id.login_with_phone).performClick();
        // The phone field only exists once the phone option has been clicked, so the test waits
        // for it.
        assertTrue(Accounts.until(() -> login.findViewById(R.id.phone_field) != null));

        // The code field is present but hidden until a code is sent; the wait below is on its
        // visibility.
        AuthenticationTextFieldView code = login.findViewById(R.id.code_field);
        ((AuthenticationTextFieldView) login.findViewById(R.id.phone_field)).setText(PHONE);
        login.findViewById(R.id.login_send_code).performClick();
        assertTrue(Accounts.until(() -> code.getVisibility() == View.VISIBLE));
        // Reads the code the backend recorded for this number rather than intercepting an SMS.
        String sent = sentCode(PHONE);

        // A code that differs only in its first character, so it has the right length but is
        // wrong.
        code.setText(wrong(sent));
        login.findViewById(R.id.login_verify).performClick();
        TextInputLayout codeLayout = code.findViewById(R.id.authentication_text_input_layout);
        assertTrue(Accounts.until(() -> codeLayout.getError() != null));
        // A wrong code shows this error on the field's layout and leaves the user logged out.
        assertEquals("The code is not correct", codeLayout.getError().toString());
        assertFalse(UserSession.isLoggedIn());

        code.setText(sent);
        login.findViewById(R.id.login_verify).performClick();
        assertTrue(Accounts.until(UserSession::isLoggedIn));
        // A login by phone alone creates a user whose full name is the number.
        assertEquals(PHONE, UserSession.getLoggedUser().getFullName());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void googleSignInLogsInTheUserOfTheAccountsEmail() throws Exception {
        run = AppRun.start();
        User ana = Accounts.signUp("Ana", "ana@example.com");
        // Ana is signed out so the Google sign-in has to find her by the account's e-mail.
        Accounts.signOut();
        Activity google = AppRun.follow(GoogleAuthActivity.createIntent());
        // The started sign-in intent is taken only so receiveResult can answer the same request.
        Intent signIn = shadowOf(google).getNextStartedActivityForResult().intent;

        // The result carries the account under the googleSignInAccount extra, as the library's
        // sign-in screen would return it.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount("ana@example.com")));

        assertTrue(Accounts.until(UserSession::isLoggedIn));
        assertEquals(ana.getId(), UserSession.getUserId());
        assertTrue(google.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(google).getResultCode());

        // the account was offered to Smart Lock, which then logs its user in by the account's ID token
        AppRun.follow(shadowOf(google).getNextStartedActivity());
        // Signing out again means Smart Lock must log Ana in by the account offered to it.
        Accounts.signOut();
        Activity smartLock = AppRun.follow(SmartLockAuthActivity.createIntent());
        assertTrue(Accounts.until(smartLock::isFinishing));
        assertEquals(ana.getId(), UserSession.getUserId());
    }

    @Test
    public void aLoggedInUserLinksTheirGoogleAccount() throws Exception {
        run = AppRun.start();
        User ana = Accounts.signUp("Ana", "ana@example.com");
        Activity link = AppRun.follow(GoogleVerificationActivity.createIntent());
        Intent signIn = shadowOf(link).getNextStartedActivityForResult().intent;

        // The account's e-mail differs from Ana's, so the link cannot succeed just by matching her
        // own address.
        shadowOf(link).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount("ana.g@example.com")));
        assertTrue(Accounts.until(link::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        // The result extra is the domain User, not the api model User imported above, hence the
        // fully qualified name.
        com.syletia.panamera.domain.users.common.entity.User linked =
                (com.syletia.panamera.domain.users.common.entity.User) shadowOf(link).getResultIntent().getSerializableExtra("userExtra");
        assertEquals(ana.getId(), linked.getId());
        // The backend's users map is keyed by Long id. The linked googleId is expected to be the
        // Google account's e-mail.
        Object stored = ((Map<?, ?>) LoginTest.field(LoginTest.field(run.server, "store"), "users")).get(Long.valueOf(ana.getId()));
        assertEquals("ana.g@example.com", LoginTest.field(stored, "googleId"));
    }

    @Test
    public void aLoggedInUserLinksTheirFacebookAccount() throws Exception {
        run = AppRun.start();
        // The Facebook SDK initialises through this content provider, so it is registered under
        // the app's authority before any Facebook screen is used.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norravia.olx.FacebookInitProvider");
        User ana = Accounts.signUp("Ana", "ana@example.com");
        Activity link = AppRun.follow(FacebookVerificationActivity.createIntent());
        ShadowActivity.IntentForResult login = shadowOf(link).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // FacebookLoginScreen.loggedIn builds the login result from a token and a user id. The
        // backend is expected to store the token string as facebookId.
        shadowOf(link).receiveResult(login.intent, Activity.RESULT_OK, FacebookLoginScreen.loggedIn("fb-token-2", "f2"));
        assertTrue(Accounts.until(link::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        Object stored = ((Map<?, ?>) LoginTest.field(LoginTest.field(run.server, "store"), "users")).get(Long.valueOf(ana.getId()));
        assertEquals("fb-token-2", LoginTest.field(stored, "facebookId"));
    }

    @Test
    public void facebookLoginLogsInTheUserOfTheAccount() throws Exception {
        run = AppRun.start();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norravia.olx.FacebookInitProvider");
        Activity facebook = AppRun.follow(FacebookAuthActivity.createIntent());
        ShadowActivity.IntentForResult login = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        shadowOf(facebook).receiveResult(login.intent, Activity.RESULT_OK, FacebookLoginScreen.loggedIn("fb-token-1", "f1"));
        assertTrue(Accounts.until(facebook::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void aCredentialSavedToSmartLockLogsItsUserInLater() throws Exception {
        run = AppRun.start();
        User ana = Accounts.signUp("Ana", "ana@example.com");
        Accounts.signOut();
        // Saving with password secret1 must succeed for Ana, while the next test's old-secret is
        // refused by the backend.
        Activity save = AppRun.follow(SmartLockSaveCredentialsActivity.createIntent(
                new Credential.Builder("ana@example.com").setPassword("secret1").build()));
        assertTrue(Accounts.until(save::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());

        // Smart Lock is opened with nobody logged in and must log Ana in from the saved credential
        // alone.
        Activity smartLock = AppRun.follow(SmartLockAuthActivity.createIntent());
        assertTrue(Accounts.until(smartLock::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(smartLock).getResultCode());
        assertEquals(ana.getId(), UserSession.getUserId());
    }

    @Test
    public void aCredentialTheBackendRefusesIsNoLongerOfferedOnItsOwn() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Ana", "ana@example.com");
        Accounts.signOut();
        AppRun.follow(SmartLockSaveCredentialsActivity.createIntent(
                new Credential.Builder("ana@example.com").setPassword("old-secret").build()));

        Activity refused = AppRun.follow(SmartLockAuthActivity.createIntent());
        assertTrue(Accounts.until(refused::isFinishing));
        // The refusal comes back as a result with login_error_key email, and nobody is logged in.
        assertEquals("email", shadowOf(refused).getResultIntent().getStringExtra("login_error_key"));
        assertFalse(UserSession.isLoggedIn());

        Activity again = AppRun.follow(SmartLockAuthActivity.createIntent());
        assertTrue(Accounts.until(again::isFinishing));
        // A second attempt finishes cancelled with no result intent, so the refused credential is
        // not offered again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    @Test
    public void phoneVerificationTakesOnlyTheCodeSentToThePhone() throws Exception {
        run = AppRun.start();
        // Verification needs a logged-in user, so Ana is signed up and stays logged in.
        Accounts.signUp("Ana", "ana@example.com");
        Activity verification = AppRun.follow(PhoneVerificationActivity.createIntent());
        ((AuthenticationTextFieldView) verification.findViewById(R.id.phone_field)).setText(PHONE);
        verification.findViewById(R.id.send_code).performClick();
        // The code field is only added after send_code is clicked, so the wait is for it to exist.
        assertTrue(Accounts.until(() -> verification.findViewById(R.id.code_field) != null));
        String sent = sentCode(PHONE);

        AuthenticationTextFieldView code = verification.findViewById(R.id.code_field);
        code.setText(wrong(sent));
        verification.findViewById(R.id.verify).performClick();
        TextInputLayout codeLayout = code.findViewById(R.id.authentication_text_input_layout);
        assertTrue(Accounts.until(() -> codeLayout.getError() != null));
        // A wrong code leaves the verification screen open instead of finishing it.
        assertFalse(verification.isFinishing());

        code.setText(sent);
        verification.findViewById(R.id.verify).performClick();
        assertTrue(Accounts.until(verification::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The verified number becomes the logged-in user's phone.
        assertEquals(PHONE, UserSession.getUserPhone());
    }

    @Test
    public void emailVerificationTakesOnlyTheCodeMailedToTheAddress() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Ana", "ana@example.com");
        // The new address is passed in the intent, so the user never types it.
        Activity verification = AppRun.follow(EmailVerificationActivity.createEmailFlowIntent("link", "ana.new@example.com"));
        assertTrue(Accounts.until(() -> verification.findViewById(R.id.send_code) != null));
        verification.findViewById(R.id.send_code).performClick();
        AuthenticationTextFieldView code = verification.findViewById(R.id.code_field);
        assertTrue(Accounts.until(() -> code.getVisibility() == View.VISIBLE));
        // The code is filed under the new address, not the account's current one.
        String sent = sentCode("ana.new@example.com");

        code.setText(wrong(sent));
        verification.findViewById(R.id.verify).performClick();
        TextInputLayout codeLayout = code.findViewById(R.id.authentication_text_input_layout);
        assertTrue(Accounts.until(() -> codeLayout.getError() != null));
        assertFalse(verification.isFinishing());

        code.setText(sent);
        verification.findViewById(R.id.verify).performClick();
        assertTrue(Accounts.until(verification::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The verified address replaces the user's e-mail in the session.
        assertEquals("ana.new@example.com", UserSession.getUserEmail());
    }

    @SuppressWarnings("unchecked")
    private String sentCode(String to) {
        // The sentCodes map goes from recipient, a phone number or an address, to the last code.
        // The cast is unchecked, and it gives null if nothing was sent to that recipient.
        return ((Map<String, String>) LoginTest.field(LoginTest.field(run.server, "store"), "sentCodes")).get(to);
    }

    private static String wrong(String code) {
        // Only the first character changes: 9 wraps to 0 and any other goes up by one, so 4821
        // becomes 5821 and 9821 becomes 0821. The length stays the same. An empty code would throw
        // at charAt(0).
        return (code.charAt(0) == '9' ? "0" : String.valueOf((char) (code.charAt(0) + 1))) + code.substring(1);
    }

    /** What Google's sign-in screen hands back: the account, with an ID token whose claims name its e-mail. */
    private static GoogleSignInAccount googleAccount(String email) throws Exception {
        // Builds a three-part, dot-separated token. Only the middle part, unpadded URL-safe Base64
        // of the claims JSON, carries the e-mail and name; the outer parts are fixed filler.
        String token = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"email\":\"" + email + "\",\"name\":\"Ana\"}").getBytes(StandardCharsets.UTF_8)) + ".s";
        // Builds the account from JSON through the library's factory, giving it the token above as
        // tokenId, the same e-mail and no granted scopes.
        return GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"" + token
                + "\",\"email\":\"" + email + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}");
    }
}
