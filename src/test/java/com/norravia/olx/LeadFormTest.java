/*
 * Drives one lead through four screens built one at a time with Robolectric. Each screen is
 * created from the intent its predecessor started, and each result is handed back by hand with
 * receiveResult, since separately built activities pass nothing to each other on their own. The
 * run started in setUp is read through app.server.autos, both for the code texted to the phone and
 * for the leads recorded. setUp and tearDown bracket every test, so each test starts and stops its
 * own run.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrarel.optimus.optimus.presentation.activities.OptimusFormSuccessActivity;
import com.solrarel.optimus.optimus.presentation.activities.OptimusLeadFormActivity;
import com.solrarel.optimus.optimus.presentation.activities.OptimusOtpVerificationActivity;
import com.solrarel.optimus.optimus.presentation.activities.OptimusTransparentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Lead forms: the transparent start opens the served form, the phone is verified by a texted code (a wrong one refused), the lead is recorded and its success shown. */
@RunWith(RobolectricTestRunner.class)
public class LeadFormTest {

    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // Starts a fresh run for each test, so no lead or texted code is left from another one.
        app = AppRun.start();
    }

    @After
    public void tearDown() {
        // Stops the run even when the test failed, as @After always runs.
        app.stop();
    }

    @Test
    public void leadIsVerifiedRecordedAndShown() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OptimusTransparentActivity.class)
                .putExtra("dynamiFormName", "car_finance");
        Activity transparent = Robolectric.buildActivity(OptimusTransparentActivity.class, start).setup().get();
        // The transparent screen opens the form for a result, which is handed back to it at the
        // end.
        ShadowActivity.IntentForResult openForm = shadowOf(transparent).getNextStartedActivityForResult();
        assertEquals(OptimusLeadFormActivity.class.getName(), openForm.intent.getComponent().getClassName());

        // Built from the very intent the transparent screen started, so the form name extra
        // reaches the form.
        Activity form = Robolectric.buildActivity(OptimusLeadFormActivity.class, openForm.intent).setup().get();
        LinearLayout fields = form.findViewById(R.id.optimus_form_fields);
        // The three fields appear only once the form is served; submitting earlier would test an
        // empty form.
        assertTrue(Accounts.until(() -> fields.getChildCount() == 3));
        // Submitting with nothing typed must stop at the first required field and show its
        // message, not start verification.
        form.findViewById(R.id.optimus_form_submit).performClick();
        TextView error = form.findViewById(R.id.optimus_form_error);
        assertEquals("Full name is required", error.getText().toString());

        ((EditText) fields.findViewWithTag("name")).setText("Ana");
        ((EditText) fields.findViewWithTag("phone")).setText("5551234");
        form.findViewById(R.id.optimus_form_submit).performClick();
        // A valid submit opens code verification for a result instead of recording the lead at
        // once.
        ShadowActivity.IntentForResult verify = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(OptimusOtpVerificationActivity.class.getName(), verify.intent.getComponent().getClassName());

        Activity otp = Robolectric.buildActivity(OptimusOtpVerificationActivity.class, verify.intent).setup().get();
        // Waits until a code has been texted to that number; reading it before that would give
        // null.
        assertTrue(Accounts.until(() -> app.server.autos.textedCode("5551234") != null));
        String code = app.server.autos.textedCode("5551234");
        EditText typed = otp.findViewById(R.id.optimus_otp_code);
        // Types a code sure to differ from the texted one: a texted 4821 gets 0000, and a texted
        // 0000 gets 1111.
        typed.setText(code.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.optimus_otp_verify).performClick();
        assertTrue(Accounts.until(() -> otp.findViewById(R.id.optimus_otp_error).getVisibility() == View.VISIBLE));
        // A wrong code shows the error and keeps the screen open for another try.
        assertFalse(otp.isFinishing());
        typed.setText(code);
        otp.findViewById(R.id.optimus_otp_verify).performClick();
        assertTrue(Accounts.until(otp::isFinishing));
        // Only the correct code finishes the screen with RESULT_OK, which the form needs in order
        // to go on.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());

        // Hands the verification result to the form by hand; only then does the form send the lead
        // and close.
        shadowOf(form).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertTrue(Accounts.until(form::isFinishing));
        List<JsonObject> leads = app.server.autos.leads();
        // Exactly one lead, so the refused code recorded none.
        assertEquals(1, leads.size());
        assertEquals("Ana", leads.get(0).getAsJsonObject("values").get("name").getAsString());
        assertEquals("5551234", leads.get(0).getAsJsonObject("values").get("phone").getAsString());
        // The form starts the success screen without asking for a result, and it is built from
        // that intent.
        Intent success = shadowOf(form).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(OptimusFormSuccessActivity.class, success).setup().get();
        assertEquals("Thanks Ana, a finance advisor will call you on 5551234.",
                ((TextView) shown.findViewById(R.id.optimus_success_message)).getText().toString());

        // Passes the form's own result intent to the transparent screen, which then finishes with
        // the response type of a posted form.
        shadowOf(transparent).receiveResult(openForm.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(transparent.isFinishing());
        assertEquals("POST_DYNAMIC_FORM", shadowOf(transparent).getResultIntent().getStringExtra("dynamicFormInfoResponseType"));
    }
}
