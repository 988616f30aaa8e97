package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norravia.olx.api.smaug.model.User;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.LocationSearchActivity;
import com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment.HomeLocationFragment;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatTestDriveActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import navigation.ActivityRouter;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import viewmodel.TestDriveViewModel;

/**
 * J41, test drive at home: from the chat's test drive, the home tab; the buyer finds their place by name, adds the house
 * number (the date's screen goes back to it as saved), takes the first free day, sends the lead form, and the stand-in holds the home test drive at that place. A place
 * too far from the seller's is not taken.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTestDriveTest {

    private AppRun run;
    private User seller;
    private User buyer;
    private ShadowActivity.IntentForResult searchOpened;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        run.server.numberUsersFrom(41600);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApptimizeExperiments.SETTING_PREFIX + "isNewChatEnabled", "true").commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The home tab's screen now shown. */
    private static Fragment homeScreen(FragmentActivity drive) {
        for (Fragment tab : drive.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NavHostFragment) return tab.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        return null;
    }

    /** From the chat about the seller's car, the test drive's home tab, its map ready. */
    private FragmentActivity homeTab() throws Exception {
        seller = Accounts.signUp("Marta", "marta.home@example.com");
        buyer = Accounts.signUp("Pablo", "pablo.home@example.com");
        Activity chat = Robolectric.buildActivity(DeloreanChatActivity.class, ActivityRouter.createChatIntent(
                new ChatAd("2002", "Hatchback 2020", "$ 12000", seller.getUserId(), "301"), new ChatProfile(seller.getUserId(), "Marta"), "adpv")).setup().get();
        shadowOf(chat).clickMenuItem(R.id.chat_book_test_drive);
        FragmentActivity drive = Robolectric.buildActivity(DeloreanChatTestDriveActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Test drive at home")));
        ((TabLayout) drive.findViewById(R.id.tab_layout_test_drive)).getTabAt(1).select();
        assertTrue(Accounts.until(() -> Accounts.texts(drive).contains("Home test drive for $ 500")));
        ((HomeLocationFragment) homeScreen(drive)).onMapReady(new MapStandIn().map);
        return drive;
    }

    /** The place's field opens the location search, where the first place found by the name is picked. */
    private Activity search(FragmentActivity drive, String name) throws Exception {
        homeScreen(drive).requireView().findViewById(R.id.et_address).performClick();
        searchOpened = shadowOf(drive).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(LocationSearchActivity.class, searchOpened.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText(name);
        RecyclerView found = search.findViewById(R.id.search_results_list);
        assertTrue(Accounts.until(() -> found.getChildCount() > 0));
        found.getChildAt(0).performClick();
        return search;
    }

    @Test
    public void aHomeTestDriveIsBookedAtThePlaceFound() throws Exception {
        FragmentActivity drive = homeTab();
        Activity search = search(drive, "Buenos");
        assertTrue(Accounts.until(search::isFinishing));
        shadowOf(drive).receiveResult(searchOpened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.et_house_number).isShown()));
        ((EditText) homeScreen(drive).requireView().findViewById(R.id.et_house_number)).setText("742");
        homeScreen(drive).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.confirm_button).isShown()));
        homeScreen(drive).requireView().findViewById(R.id.change_location).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.btn_save) != null));
        assertEquals("742", ((TextView) homeScreen(drive).requireView().findViewById(R.id.et_house_number)).getText().toString());
        homeScreen(drive).requireView().findViewById(R.id.btn_save).performClick();
        assertTrue(Accounts.until(() -> homeScreen(drive).requireView().findViewById(R.id.confirm_button).isShown()));
        TextView confirm = homeScreen(drive).requireView().findViewById(R.id.confirm_button);
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith("($ 500)"));
        confirm.performClick();
        ChatTestDriveTest.leadFormSent(shadowOf(drive).getNextStartedActivityForResult());
        assertTrue(Accounts.until(drive::isFinishing));

        JsonObject held = ApiProvider.getInstance().getPanameraRetrofit().create(TestDriveViewModel.Api.class)
                .meeting("2002", seller.getUserId(), buyer.getUserId()).execute().body().getAsJsonObject("meetingInvite");
        assertEquals("MEETING_HOME_TEST_DRIVE", held.get("type").getAsString());
        assertEquals(LocalDate.now().plusDays(1).toString(), held.get("date").getAsString());
        assertTrue(held.get("location").getAsString(), held.get("location").getAsString().startsWith("742, Buenos Aires"));
    }

    @Test
    public void aPlaceBeyondTheDistanceFromTheShowroomIsNotTaken() throws Exception {
        Activity search = search(homeTab(), "Rosario");
        assertTrue(Accounts.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog)));
        AlertDialog far = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
        assertTrue(((TextView) far.findViewById(R.id.alertTitle)).getText().toString().startsWith("Rosario, Santa Fe is too far"));
        far.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Accounts.until(search::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
