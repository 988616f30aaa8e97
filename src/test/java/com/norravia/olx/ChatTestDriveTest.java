/*
 * Exercises the chat's test-drive booking end to end under Robolectric, on a backend started for
 * each test, with the new-chat flag switched on in the default shared preferences. Each test
 * builds its activities by hand from the intents the previous screen started: the chat, the
 * test-drive screen, the lead form through its transparent launcher, and the location search.
 * Results are handed back with receiveResult. The helpers share state through fields: openDrive
 * sets seller, buyer, chat and opened, confirmDay sets form, and search sets searchOpened, so
 * within a test they must run in that order. Each booking is checked either on the chat's meeting
 * line or by reading the meeting back through the test-drive API.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.optimus.optimus.presentation.activities.OptimusLeadFormActivity;
import com.solrarel.optimus.optimus.presentation.activities.OptimusTransparentActivity;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.LocationSearchActivity;
import com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment.HomeLocationFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import navigation.ActivityRouter;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import viewmodel.TestDriveViewModel;

/**
 * Test drive: the chat's menu opens the test drive of the conversation's ad; a day is picked at the seller's
 * showroom, the buyer fills and sends the lead form, the stand-in books it and the chat shows it. A day taken meanwhile is
 * refused.
 * <p>
 * Test drive at home: from the chat's test drive, the home tab; the buyer finds their place by name, adds the house
 * number (the date's screen goes back to it as saved), takes the first free day, sends the lead form, and the stand-in holds the home test drive at that place. A place
 * too far from the seller's is not taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTestDriveTest {

    private AppRun run;
    private User seller;
    private User buyer;
    /**
     * Kept as a controller rather than an activity, so the tests can pause and stop the chat
     * behind the test-drive screen and later restart and resume it.
     */
    private ActivityController<DeloreanChatActivity> chat;
    /**
     * The chat's start-for-result of the test-drive screen. Its intent builds that screen and is
     * the key for handing a result back to the chat.
     */
    private ShadowActivity.IntentForResult opened;
    /**
     * The lead-form launch started by confirming a showroom day; only confirmDay sets it.
     */
    private ShadowActivity.IntentForResult form;
    /**
     * The location-search launch. search sets it, and every later receiveResult for that search
     * needs it.
     */
    private ShadowActivity.IntentForResult searchOpened;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // Sets where the backend's user numbering starts for this class. The home-drive tests call
        // it again with 41600.
        run.server.numberUsersFrom(41500);
        // The flag is stored under the experiments' prefix as the string "true". commit writes it
        // synchronously, before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Signs up the seller Marta and the buyer Pablo (their mails at marta.{mails}@ and pablo.{mails}@), opens the chat about
     * the seller's car and, from its menu, the test drive (opened).
     */
    private void openDrive(String mails, String adId, String title, String price) throws Exception {
        // The mails argument keeps each flow's two sign-up addresses apart.
        seller = Accounts.signUp("Marta", "marta." + mails + "@example.com");
        buyer = Accounts.signUp("Pablo", "pablo." + mails + "@example.com");
        // The chat is about the seller's ad in category "301", with the seller as the other party.
        // setup() brings it to resumed so its menu can be clicked.
        chat = Robolectric.buildActivity(DeloreanChatActivity.class, ActivityRouter.createChatIntent(
                new ChatAd(adId, title, price, seller.getUserId(), "301"), new ChatProfile(seller.getUserId(), "Marta"), "adpv")).setup();
        shadowOf(chat.get()).clickMenuItem(R.id.chat_book_test_drive);
        // The menu item starts the test-drive screen for a result. That pending start is taken
        // here and built by hand later.
        opened = shadowOf(chat.get()).getNextStartedActivityForResult();
    }

    /** From the chat about the seller's car, the test drive's showroom tab with the day of the given index picked, confirmed. */
    private Activity confirmDay(int day) throws Exception {
        openDrive("drive", "2001", "Sedan 2019", "$ 15000");
        assertEquals(11062, opened.requestCode);
        // The chat is paused and stopped, as it would be behind the test-drive screen, so the
        // showroom test can restart and resume it later.
        chat.pause().stop();

        Activity drive = Robolectric.buildActivity(DeloreanChatTestDriveActivity.class, opened.intent).setup().get();
        // The seller's name and showroom city come from the backend. Asserting on them first makes
        // sure the calendar has loaded before it is read.
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Marta")));
        assertTrue(Accounts.texts(drive).contains("Buenos Aires"));
        RecyclerView days = drive.findViewById(R.id.calendar_recycler_view);
        // The calendar holds seven day rows and day indexes into them. The tests' dates show row 0
        // is tomorrow and row 1 is the day after.
        assertEquals(7, days.getChildCount());
        days.getChildAt(day).performClick();
        drive.findViewById(R.id.confirm_button).performClick();
        // Confirming does not book yet. It starts the lead form through its transparent activity,
        // and the booking follows only once the form's result returns.
        form = shadowOf(drive).getNextStartedActivityForResult();
        assertEquals(OptimusTransparentActivity.class.getName(), form.intent.getComponent().getClassName());
        return drive;
    }

    /** The buyer fills the test drive's lead form and sends it; the form's answer goes back through its transparent start. */
    static void leadFormSent(ShadowActivity.IntentForResult form) throws Exception {
        // The transparent activity starts the real form for a result. That start is taken and
        // built so the form can be filled.
        Activity transparent = Robolectric.buildActivity(OptimusTransparentActivity.class, form.intent).setup().get();
        ShadowActivity.IntentForResult openForm = shadowOf(transparent).getNextStartedActivityForResult();
        Activity lead = Robolectric.buildActivity(OptimusLeadFormActivity.class, openForm.intent).setup().get();
        LinearLayout fields = lead.findViewById(R.id.optimus_form_fields);
        // The form's fields arrive asynchronously, so the helper waits for exactly three of them
        // before looking them up by tag.
        assertTrue(Accounts.until(() -> fields.getChildCount() == 3));
        ((EditText) fields.findViewWithTag("name")).setText("Pablo");
        ((EditText) fields.findViewWithTag("phone")).setText("5551234");
        ((EditText) fields.findViewWithTag("email")).setText("pablo.drive@example.com");
        lead.findViewById(R.id.optimus_form_submit).performClick();
        // A successful submit finishes the form. Its result intent then goes back to the
        // transparent activity with RESULT_OK, which lets the test-drive screen go on to book.
        assertTrue(Accounts.until(lead::isFinishing));
        shadowOf(transparent).receiveResult(openForm.intent, Activity.RESULT_OK, shadowOf(lead).getResultIntent());
    }

    /** The home tab's screen now shown. */
    private static Fragment homeScreen(FragmentActivity drive) {
        // The tabs are hosted by a NavHostFragment, and the tab on screen is its child manager's
        // primary navigation fragment. With no nav host attached the method returns null.
        for (Fragment tab : drive.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NavHostFragment) return tab.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        return null;
    }

    /** From the chat about the seller's car, the test drive's home tab, its map ready. */
    private FragmentActivity homeTab() throws Exception {
        openDrive("home", "2002", "Hatchback 2020", "$ 12000");
        FragmentActivity drive = Robolectric.buildActivity(DeloreanChatTestDriveActivity.class, opened.intent).setup().get();
        // The home tab's title has to load before tab 1 is selected.
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Test drive at home")));
        ((TabLayout) drive.findViewById(R.id.tab_layout_test_drive)).getTabAt(1).select();
        // Tab 1 is the home tab, and its price text shows that its data has loaded.
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Home test drive for $ 500")));
        ((HomeLocationFragment) homeScreen(drive)).onMapReady(new MapStandIn().map);
        return drive;
    }

    /** The home tab with the first place found for "Buenos" taken and its house number typed. */
    private FragmentActivity homeTabAtAHouse() throws Exception {
        FragmentActivity drive = homeTab();
        Activity search = search(drive, "Buenos");
        assertTrue(Accounts.until(search::isFinishing));
        // The search's result goes to the test-drive activity under the intent that started the
        // search. Only after that does the house-number field show.
        shadowOf(drive).receiveResult(searchOpened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.et_house_number).isShown()));
        ((EditText) homeScreen(drive).requireView().findViewById(R.id.et_house_number)).setText("742");
        return drive;
    }

    /** The place's field opens the location search, where the first place found by the name is picked. */
    private Activity search(FragmentActivity drive, String name) throws Exception {
        // Clicking the address field starts the location search for a result, which is recorded in
        // searchOpened.
        homeScreen(drive).requireView().findViewById(R.id.et_address).performClick();
        searchOpened = shadowOf(drive).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(LocationSearchActivity.class, searchOpened.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText(name);
        RecyclerView found = search.findViewById(R.id.search_results_list);
        // Results arrive asynchronously and the first row is picked, so the place the test wants
        // must come first for the given name.
        assertTrue(Accounts.until(() -> found.getChildCount() > 0));
        found.getChildAt(0).performClick();
        return search;
    }

    @Test
    public void aShowroomTestDriveBookedFromTheChatShowsInIt() throws Exception {
        // Row 1 books the day after tomorrow, which is checked below against
        // LocalDate.now().plusDays(2).
        Activity drive = confirmDay(1);
        leadFormSent(form);
        assertTrue(Accounts.until(drive::isFinishing));
        // After booking, the screen starts the chat again and finishes itself.
        Intent back = shadowOf(drive).getNextStartedActivity();
        assertEquals(DeloreanChatActivity.class.getName(), back.getComponent().getClassName());

        // The chat receives RESULT_CANCELED with no data, so the meeting line can only be filled
        // from what the chat loads when it resumes.
        shadowOf(chat.get()).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        chat.restart().resume();
        TextView meeting = chat.get().findViewById(R.id.chat_meeting);
        String day = LocalDate.now().plusDays(2).toString();
        assertTrue(Accounts.until(() -> meeting.getVisibility() == View.VISIBLE));
        // For row 1 the expected text is today plus two days, at 10:00, in the showroom's city.
        assertEquals("Test drive on " + day + " at 10:00, Buenos Aires", meeting.getText().toString());
    }

    @Test
    public void aDayTakenMeanwhileIsRefused() throws Exception {
        // Row 0 is tomorrow. Before the form is sent, another buyer books ad 2001 for tomorrow
        // directly through the test-drive API, so the screen's own booking then clashes with it.
        Activity drive = confirmDay(0);
        JsonObject other = new JsonObject();
        other.addProperty("adId", "2001");
        other.addProperty("buyerId", "7");
        other.addProperty("date", LocalDate.now().plusDays(1).toString());
        assertTrue(ApiProvider.getInstance().getPanameraRetrofit().create(TestDriveViewModel.Api.class).book(other).execute().isSuccessful());

        leadFormSent(form);
        // The refused booking shows the error view and "Something went wrong", and the screen
        // stays open.
        assertTrue(Accounts.until(() -> drive.findViewById(R.id.error_view).getVisibility() == View.VISIBLE));
        assertTrue(Accounts.texts(drive).contains("Something went wrong"));
        assertFalse(drive.isFinishing());
    }

    @Test
    public void aHomeTestDriveIsBookedAtThePlaceFound() throws Exception {
        // The home tests restart the user numbering at 41600 instead of the 41500 set in setUp.
        run.server.numberUsersFrom(41600);
        FragmentActivity drive = homeTabAtAHouse();
        // Saving the house opens the date screen. change_location then returns to the house
        // screen, which must still hold 742 before it is saved again.
        homeScreen(drive).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.confirm_button).isShown()));
        homeScreen(drive).requireView().findViewById(R.id.change_location).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.btn_save) != null));
        assertEquals("742", ((TextView) homeScreen(drive).requireView().findViewById(R.id.et_house_number)).getText().toString());
        homeScreen(drive).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.confirm_button).isShown()));
        TextView confirm = homeScreen(drive).requireView().findViewById(R.id.confirm_button);
        // The confirm button's text ends with the home fee, $ 500, the same amount shown on the
        // tab.
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith("($ 500)"));
        confirm.performClick();
        // Confirming starts the lead form's transparent activity, and that pending start goes
        // straight to leadFormSent.
        leadFormSent(shadowOf(drive).getNextStartedActivityForResult());
        assertTrue(Accounts.until(drive::isFinishing));

        // The booking is read back from the API for ad 2002 between seller and buyer, under
        // meetingInvite.
        JsonObject held = ApiProvider.getInstance().getPanameraRetrofit().create(TestDriveViewModel.Api.class)
                .meeting("2002", seller.getUserId(), buyer.getUserId()).execute().body().getAsJsonObject("meetingInvite");
        assertEquals("MEETING_HOME_TEST_DRIVE", held.get("type").getAsString());
        // The first free day, tomorrow, is the one taken.
        assertEquals(LocalDate.now().plusDays(1).toString(), held.get("date").getAsString());
        // The location starts with the house number and then the place found for "Buenos"; the
        // rest of the address is not checked.
        assertTrue(held.get("location").getAsString(), held.get("location").getAsString().startsWith("742, Buenos Aires"));
    }

    @Test
    public void theHomeDateOffersNoDayWhenItsDetailsFail() throws Exception {
        run.server.numberUsersFrom(41600);
        FragmentActivity drive = homeTabAtAHouse();

        // Stopping the backend once the house is set makes the date screen's details request fail.
        run.server.stop();
        homeScreen(drive).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.error_view) != null
                && homeScreen(drive).requireView().findViewById(R.id.error_view).isShown()));
        // With no details, the error view shows and no day can be confirmed.
        assertFalse(homeScreen(drive).requireView().findViewById(R.id.confirm_button).isShown());
    }

    @Test
    public void aPlaceBeyondTheDistanceFromTheShowroomIsNotTaken() throws Exception {
        run.server.numberUsersFrom(41600);
        FragmentActivity drive = homeTab();
        // The search for "Rosario" picks a place beyond the allowed distance, and the search
        // screen shows an alert about it.
        Activity search = search(drive, "Rosario");
        assertTrue(Accounts.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog)));
        AlertDialog far = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
        assertTrue(((TextView) far.findViewById(R.id.alertTitle)).getText().toString().startsWith("Rosario, Santa Fe is too far"));
        // The negative button still finishes the search with RESULT_OK. Handing that result to the
        // drive screen leads to a second alert about the distance limit.
        far.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Accounts.until(search::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(drive).receiveResult(searchOpened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Both alerts are AlertDialogs, so the second is told apart from the first by identity.
        assertTrue(Accounts.until(() -> ShadowDialog.getLatestDialog() != far && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) limit.findViewById(R.id.alertTitle)).getText().toString().startsWith("Home test drives come within"));
    }
}
