package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.optimus.optimus.presentation.activities.OptimusTransparentActivity;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatTestDriveActivity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseEntity;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.HashMap;

import navigation.ActivityRouter;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import viewmodel.TestDriveViewModel;

/**
 * J41, test drive: the chat's menu opens the test drive of the conversation's ad; a day is picked at the seller's
 * showroom, the lead form verifies the buyer, the stand-in books it and the chat shows it. A day taken meanwhile is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTestDriveTest {

    private AppRun run;
    private User seller;
    private ActivityController<DeloreanChatActivity> chat;
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        run.server.numberUsersFrom(41500);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From the chat about the seller's car, the test drive's showroom tab with the day of the given index picked, confirmed. */
    private Activity confirmDay(int day) throws Exception {
        seller = Accounts.signUp("Marta", "marta.drive@example.com");
        Accounts.signUp("Pablo", "pablo.drive@example.com");
        chat = Robolectric.buildActivity(DeloreanChatActivity.class, ActivityRouter.createChatIntent(
                new ChatAd("2001", "Sedan 2019", "$ 15000", seller.getUserId(), "301"), new ChatProfile(seller.getUserId(), "Marta"), "adpv")).setup();
        shadowOf(chat.get()).clickMenuItem(R.id.chat_book_test_drive);
        opened = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(11062, opened.requestCode);
        chat.pause().stop();

        Activity drive = Robolectric.buildActivity(DeloreanChatTestDriveActivity.class, opened.intent).setup().get();
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Marta")));
        assertTrue(Accounts.texts(drive).contains("Buenos Aires"));
        RecyclerView days = drive.findViewById(R.id.calendar_recycler_view);
        assertEquals(7, days.getChildCount());
        days.getChildAt(day).performClick();
        drive.findViewById(R.id.confirm_button).performClick();
        ShadowActivity.IntentForResult form = shadowOf(drive).getNextStartedActivityForResult();
        assertEquals(OptimusTransparentActivity.class.getName(), form.intent.getComponent().getClassName());
        return drive;
    }

    /** What the lead form posts once the buyer has sent it. */
    private static void leadFormSent() {
        HashMap<String, String> lead = new HashMap<>();
        lead.put("name", "Pablo");
        lead.put("phone", "5551234");
        lead.put("email", "pablo.drive@example.com");
        EventListenerUseCase.post(new DynamicFormPostUpdateEntity(true,
                new DynamicFormPostDataResponseEntity(new DynamicFormPostDataResponseEntity.Data(lead))));
    }

    @Test
    public void aShowroomTestDriveBookedFromTheChatShowsInIt() throws Exception {
        Activity drive = confirmDay(1);
        leadFormSent();
        assertTrue(Accounts.until(drive::isFinishing));
        Intent back = shadowOf(drive).getNextStartedActivity();
        assertEquals(DeloreanChatActivity.class.getName(), back.getComponent().getClassName());

        shadowOf(chat.get()).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        chat.restart().resume();
        TextView meeting = chat.get().findViewById(R.id.chat_meeting);
        String day = LocalDate.now().plusDays(2).toString();
        assertTrue(Accounts.until(() -> meeting.getVisibility() == View.VISIBLE));
        assertEquals("Test drive on " + day + " at 10:00, Buenos Aires", meeting.getText().toString());
    }

    @Test
    public void aDayTakenMeanwhileIsRefused() throws Exception {
        Activity drive = confirmDay(0);
        JsonObject other = new JsonObject();
        other.addProperty("adId", "2001");
        other.addProperty("buyerId", "7");
        other.addProperty("date", LocalDate.now().plusDays(1).toString());
        assertTrue(ApiProvider.getInstance().getPanameraRetrofit().create(TestDriveViewModel.Api.class).book(other).execute().isSuccessful());

        leadFormSent();
        assertTrue(Accounts.until(() -> drive.findViewById(R.id.error_view).getVisibility() == View.VISIBLE));
        assertTrue(Accounts.texts(drive).contains("Something went wrong"));
        assertFalse(drive.isFinishing());
    }
}
