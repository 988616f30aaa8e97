/*
 * Tests the KYC upload flow on both screens, KycUploadActivity and KycUploadActivityV2. Each
 * screen is started through its Companion.start from a plain caller activity, and opening it
 * launches the onboarding for a result. The test delivers that result by hand, then goes through
 * three camera steps, answering each ACTION_IMAGE_CAPTURE request with a small bitmap. The result
 * intent and UserSessionRepository are then checked for the pending state, and a signed-out upload
 * has to fail on its own step.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syletia.panamera.app.users.kyc.activities.KycOnboardingActivity;
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivity;
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivityV2;
import com.syletia.panamera.domain.users.common.entity.User;

import n30.UserSessionRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * KYC: the upload screen opens the onboarding, then takes a selfie and both sides of the ID with the camera,
 * uploads each and sends them; the user comes back from the stand-in with their KYC pending, as the session then keeps it. The view-model screen
 * (V2) does the same and shows the state; a picture that fails to go up is told on its step.
 */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    /**
     * Backend of the current test, started by the test or by openTheViewModelScreen.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void picturesTakenAreSentAndTheKycIsPending() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Ana", "ana@example.com");
        // Granting the camera permission lets the capture button start the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A plain activity only serves to launch the upload screen; the intent it started is
        // reused to build the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KycUploadActivity.Companion.start(caller, 5, null, "my_account", null, 0, false);
        Activity upload = Robolectric.buildActivity(KycUploadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // The first thing the upload screen starts for a result is the onboarding.
        ShadowActivity.IntentForResult onboarding = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(KycOnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        Activity proposition = Robolectric.buildActivity(KycOnboardingActivity.class, onboarding.intent).setup().get();
        assertTrue(Accounts.until(() -> proposition.findViewById(R.id.kyc_onboarding_continue) != null));
        proposition.findViewById(R.id.kyc_onboarding_continue).performClick();
        // Continue on the onboarding has to set RESULT_OK before the result is delivered to the
        // upload screen.
        assertEquals(Activity.RESULT_OK, shadowOf(proposition).getResultCode());
        // Robolectric does not pass results between separately built activities, so the
        // onboarding's OK is delivered to the upload screen by hand.
        shadowOf(upload).receiveResult(onboarding.intent, Activity.RESULT_OK, null);

        // Three steps, each showing a title starting "Step n of 3" before its picture is taken.
        for (int step = 1; step <= 3; step++) {
            String title = "Step " + step + " of 3";
            assertTrue(title, Accounts.until(() -> upload.findViewById(R.id.kyc_step_title) != null
                    && ((TextView) upload.findViewById(R.id.kyc_step_title)).getText().toString().startsWith(title)));
            upload.findViewById(R.id.kyc_capture).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The camera's answer is an 8x8 bitmap in the "data" extra, the way
            // ACTION_IMAGE_CAPTURE returns a thumbnail.
            shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }

        // After the third picture is sent, the screen finishes on its own.
        assertTrue(Accounts.until(upload::isFinishing));
        // The screen returns result code 100, not RESULT_OK.
        assertEquals(100, shadowOf(upload).getResultCode());
        // The user comes back as JSON in the "userData" extra and is parsed with Gson to read the
        // KYC status.
        User user = new Gson().fromJson(shadowOf(upload).getResultIntent().getStringExtra("userData"), User.class);
        assertEquals("pending", user.getKycStatusAd().getStatus());
        // A new repository instance reporting pending shows the state was stored in the session.
        assertTrue("the session keeps the KYC state", new UserSessionRepository().isPending());
    }

    @Test
    public void theViewModelScreenUploadsThePicturesAndShowsTheKycState() throws Exception {
        Activity upload = openTheViewModelScreen();
        for (int step = 1; step <= 3; step++) {
            // Copied because the lambda needs an effectively final value.
            int shown = step;
            assertTrue(Accounts.until(() -> showsStep(upload, shown)));
            takePicture(upload);
        }

        // The status view appears only once all pictures are sent.
        assertTrue(Accounts.until(() -> upload.findViewById(R.id.kyc_status) != null));
        assertEquals("Your identity check is pending", ((TextView) upload.findViewById(R.id.kyc_status)).getText().toString());
        // Done closes with the same result code 100 as the older screen.
        upload.findViewById(R.id.kyc_done).performClick();
        assertEquals(100, shadowOf(upload).getResultCode());
    }

    @Test
    public void aPictureThatFailsToGoUpIsToldOnItsStep() throws Exception {
        Activity upload = openTheViewModelScreen();
        assertTrue(Accounts.until(() -> showsStep(upload, 1)));
        // Signing out after step 1 shows makes the upload that follows fail.
        Accounts.signOut();
        takePicture(upload);

        assertTrue(Accounts.until(() -> "Your document could not be sent. Try again?".equals(ShadowToast.getTextOfLatestToast())));
        // The screen stays on step 1, so the picture can be taken again.
        assertTrue(showsStep(upload, 1));
    }

    /** KycUploadActivityV2 for a new user, past its onboarding. */
    private Activity openTheViewModelScreen() throws Exception {
        // Unlike the first test, the onboarding screen is never built; only its OK result is
        // delivered.
        run = AppRun.start();
        Accounts.signUp("Ines", "ines@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KycUploadActivityV2.Companion.start(caller, 5, null, "my_account", null, 0, false);
        Activity upload = Robolectric.buildActivity(KycUploadActivityV2.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult onboarding = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(KycOnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        shadowOf(upload).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        return upload;
    }

    /**
     * Returns false while the step title is not in the layout yet, so it can be polled.
     */
    private static boolean showsStep(Activity upload, int step) {
        TextView title = upload.findViewById(R.id.kyc_step_title);
        return title != null && title.getText().toString().startsWith("Step " + step + " of 3");
    }

    /**
     * Clicks capture and answers the camera request with an 8x8 bitmap.
     */
    private static void takePicture(Activity upload) {
        upload.findViewById(R.id.kyc_capture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }
}
