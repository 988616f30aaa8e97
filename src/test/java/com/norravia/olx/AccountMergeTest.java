/*
 * Drives the phone-merge flow end to end against StubServer. Bea gets a verified phone through
 * UsersApi directly; then Ana, signed up after Bea signs out, verifies the same number on
 * PhoneVerificationActivity and confirms the merge. Codes are read from the server's recorded
 * sentCodes, and the outcome is checked by reading the server's store by field name through
 * LoginTest.field. The run is started inside the test and stopped after it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.api.smaug.model.User;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.app.users.linkaccount.activities.PhoneVerificationActivity;
import com.syletia.panamera.data.users.UsersApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import di.UsersModule;

/**
 * Account merge: a user verifying a phone that another account holds is offered the merge; merging makes the two
 * accounts one on the backend (the other's ad is the user's, the other account is gone) and the verification ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMergeTest {

    /**
     * Both accounts verify this number, and it is the key under which the server records each sent
     * code.
     */
    private static final String PHONE = "+54 911 5555 0202";

    private AppRun run;

    /**
     * Stopping unregisters the screens' broadcast receivers, waits for the data service's requests
     * and shuts the server down.
     */
    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void aPhoneOfAnotherAccountMergesThatAccountIntoTheUsers() throws Exception {
        run = AppRun.start();
        User bea = Accounts.signUp("Bea", "bea@example.com");
        long beasAd = Accounts.post(bea, "Bea's bike");
        UsersApi api = UsersModule.usersApi();
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", PHONE);
        // The code must be sent before sentCode can read it; the same map, with "code" added, then
        // serves as the verify body.
        api.sendVerificationCode(bea.getUserId(), phone).blockingAwait();
        phone.put("code", sentCode());
        api.verifyPhone(bea.getUserId(), phone).blockingAwait();
        // Leaves no user and no session token before Ana registers.
        Accounts.signOut();

        User ana = Accounts.signUp("Ana", "ana@example.com");
        Activity verification = AppRun.follow(PhoneVerificationActivity.createIntent());
        ((AuthenticationTextFieldView) verification.findViewById(R.id.phone_field)).setText(PHONE);
        verification.findViewById(R.id.send_code).performClick();
        // The code field only exists after the send succeeds; until polls the main looper up to
        // 400 times, 20 ms apart.
        assertTrue(Accounts.until(() -> verification.findViewById(R.id.code_field) != null));
        ((AuthenticationTextFieldView) verification.findViewById(R.id.code_field)).setText(sentCode());
        verification.findViewById(R.id.verify).performClick();
        // The merge offer appears because the number already belongs to Bea, and the title is
        // expected to start with that number.
        assertTrue(Accounts.until(() -> verification.findViewById(R.id.merge_button) != null
                && verification.findViewById(R.id.merge_button).getVisibility() == View.VISIBLE));
        assertTrue(((TextView) verification.findViewById(R.id.title)).getText().toString().startsWith(PHONE));

        verification.findViewById(R.id.merge_button).performClick();
        // Idling lets the click's confirmation dialog be shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Accounts.until(verification::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The store's items map is keyed by item id and its users map by user id, as the lookups
        // below use them.
        Object store = LoginTest.field(run.server, "store");
        Object ad = ((Map<?, ?>) LoginTest.field(store, "items")).get(beasAd);
        // After the merge Bea's ad belongs to Ana, and Bea's user entry is gone.
        assertEquals(Long.valueOf(ana.getUserId()), LoginTest.field(ad, "ownerId"));
        assertNull(((Map<?, ?>) LoginTest.field(store, "users")).get(Long.valueOf(bea.getUserId())));
    }

    /**
     * Reads the code the server holds for PHONE at the time of the call; it is called right after
     * each send, so it returns Bea's code first and Ana's second.
     */
    @SuppressWarnings("unchecked")
    private String sentCode() {
        return ((Map<String, String>) LoginTest.field(LoginTest.field(run.server, "store"), "sentCodes")).get(PHONE);
    }
}
