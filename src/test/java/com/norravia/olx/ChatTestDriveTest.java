package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.optimus.optimus.presentation.activities.OptimusLeadFormActivity;
import com.solrarel.optimus.optimus.presentation.activities.OptimusTransparentActivity;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatTestDriveActivity;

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

import navigation.ActivityRouter;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import viewmodel.TestDriveViewModel;

/**
 * J41, test drive: the chat's menu opens the test drive of the conversation's ad; a day is picked at the seller's
 * showroom, the buyer fills and sends the lead form, the stand-in books it and the chat shows it. A day taken meanwhile is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTestDriveTest {

    private AppRun run;
    private User seller;
    private ActivityController<DeloreanChatActivity> chat;
    private ShadowActivity.IntentForResult opened;
    private ShadowActivity.IntentForResult form;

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
        form = shadowOf(drive).getNextStartedActivityForResult();
        assertEquals(OptimusTransparentActivity.class.getName(), form.intent.getComponent().getClassName());
        return drive;
    }

    /** The buyer fills the test drive's lead form and sends it; the form's answer goes back through its transparent start. */
    static void leadFormSent(ShadowActivity.IntentForResult form) throws Exception {
        Activity transparent = Robolectric.buildActivity(OptimusTransparentActivity.class, form.intent).setup().get();
        ShadowActivity.IntentForResult openForm = shadowOf(transparent).getNextStartedActivityForResult();
        Activity lead = Robolectric.buildActivity(OptimusLeadFormActivity.class, openForm.intent).setup().get();
        LinearLayout fields = lead.findViewById(R.id.optimus_form_fields);
        assertTrue(Accounts.until(() -> fields.getChildCount() == 3));
        ((EditText) fields.findViewWithTag("name")).setText("Pablo");
        ((EditText) fields.findViewWithTag("phone")).setText("5551234");
        ((EditText) fields.findViewWithTag("email")).setText("pablo.drive@example.com");
        lead.findViewById(R.id.optimus_form_submit).performClick();
        assertTrue(Accounts.until(lead::isFinishing));
        shadowOf(transparent).receiveResult(openForm.intent, Activity.RESULT_OK, shadowOf(lead).getResultIntent());
    }

    @Test
    public void aShowroomTestDriveBookedFromTheChatShowsInIt() throws Exception {
        Activity drive = confirmDay(1);
        leadFormSent(form);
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

        leadFormSent(form);
        assertTrue(Accounts.until(() -> drive.findViewById(R.id.error_view).getVisibility() == View.VISIBLE));
        assertTrue(Accounts.texts(drive).contains("Something went wrong"));
        assertFalse(drive.isFinishing());
    }
}
