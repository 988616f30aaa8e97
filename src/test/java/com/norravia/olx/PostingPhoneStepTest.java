/*
 * Brings a posting draft to the phone step and checks that this step asks for the phone to be
 * verified. Neither test uses a @Before method: each test starts the run itself, signs up, and
 * seeds the PostingDraftRepository singleton with a draft that has category, title, price and
 * location. It then opens PostingActivity and reports LOCATION complete. The first test goes
 * through the verification screen using the code the backend recorded for the phone. It then reads
 * the backend's private store by reflection through LoginTest.field to check where the phone ended
 * up. The second rebuilds the activity and checks the step survives.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.norravia.olx.api.smaug.model.User;
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import navigation.ActivityRouter;
import olx.com.delorean.view.PhoneNumberFieldView;

/**
 * The posting's phone step (PostingPhoneVerificationStepOneFragment, the posting host's step after the location): a seller with no verified phone
 * gives the phone the ad shows; the code sent to it is verified (PhoneVerificationActivity) before the ad is posted,
 * and the phone is then the seller's.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingPhoneStepTest {

    /**
     * The same string is typed, used as the key into the backend's sent codes and compared with
     * the stored phone, so its formatting must pass through unchanged.
     */
    private static final String PHONE = "+54 911 5555 0303";

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void theAdIsPostedOnceThePhoneItShowsIsVerified() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        User ana = Accounts.signUp("Ana", "ana@example.com");
        Intent sell = ActivityRouter.getPostingIntent();
        // The draft is put in the shared repository before PostingActivity is opened.
        PostingDraftRepository.INSTANCE.updatePostingDraft(draftUpToThePhone());
        PostingActivity screen = (PostingActivity) AppRun.follow(sell);
        // Reporting LOCATION done moves the host to the step after it; idling runs the resulting
        // fragment work so send_button exists.
        screen.onStepCompleted(PostingFlow.PostingFlowStep.LOCATION);
        shadowOf(Looper.getMainLooper()).idle();

        Button send = screen.findViewById(R.id.send_button);
        // The button reads the verify label, which shows the phone step is asking for verification
        // rather than posting directly.
        assertEquals(screen.getString(R.string.posting_phone_validation_verify), send.getText().toString());
        ((PhoneNumberFieldView) screen.findViewById(R.id.phone_field_view)).setPhone(PHONE);
        send.performClick();
        // The request is kept so its intent can be used at the end to hand the verification result
        // back to the posting screen.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        Activity verification = AppRun.follow(forResult.intent);
        // The backend stores the code sent to each phone under that phone string; waiting for the
        // entry ensures the code exists before it is typed.
        assertTrue(Accounts.until(() -> sentCodes().get(PHONE) != null));
        ((AuthenticationTextFieldView) verification.findViewById(R.id.code_field)).setText(sentCodes().get(PHONE));
        verification.findViewById(R.id.verify).performClick();
        assertTrue(Accounts.until(verification::isFinishing));

        // The verification screen's own result code is passed back with an empty data intent.
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(verification).getResultCode(), new Intent());
        // The posted toast is the signal that the ad went out after verification.
        assertTrue(Accounts.until(() -> screen.getString(R.string.posting_ad_posted).equals(ShadowToast.getTextOfLatestToast())));
        Object store = LoginTest.field(run.server, "store");
        // The backend's users map is keyed by Long user id, so the int or long id from the User is
        // boxed as Long to find the seller.
        Object seller = ((Map<?, ?>) LoginTest.field(store, "users")).get(Long.valueOf(ana.getUserId()));
        assertEquals(PHONE, LoginTest.field(seller, "phone"));
    }

    /** The phone step is made again with its screen (a rotation) and still asks for the phone to verify. */
    @Test
    public void thePhoneStepIsMadeAgainWithItsScreen() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.signUp("Ana", "ana@example.com");
        PostingDraftRepository.INSTANCE.updatePostingDraft(draftUpToThePhone());
        // setup drives the activity through create, start and resume, and the controller is kept
        // so the activity can be rebuilt later.
        ActivityController<PostingActivity> screen = Robolectric.buildActivity(PostingActivity.class, ActivityRouter.getPostingIntent()).setup();
        screen.get().onStepCompleted(PostingFlow.PostingFlowStep.LOCATION);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears the activity down and builds a new one as a rotation does; screen.get()
        // then returns the new instance, so views are looked up again from it.
        screen.recreate();
        Button send = screen.get().findViewById(R.id.send_button);
        assertEquals(screen.get().getString(R.string.posting_phone_validation_verify), send.getText().toString());
    }

    private static PostingDraft draftUpToThePhone() {
        PostingDraft draft = new PostingDraft();
        draft.setCategoryId("301");
        draft.setTitle("Phone with its charger");
        draft.setPrice("250");
        // The same Buenos Aires coordinates are used by the other posting tests.
        draft.setLocation(new UserLocation(new PlaceDescription(111L, "Buenos Aires", null, -34.6037, -58.3816, false)));
        return draft;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> sentCodes() {
        // The map goes from phone string to the code sent to it.
        return (Map<String, String>) LoginTest.field(LoginTest.field(run.server, "store"), "sentCodes");
    }
}
