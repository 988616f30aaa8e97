/*
 * Exercises AutosBookingActivity against StubServer, on a fresh AppRun started before each test
 * and stopped after it. Most tests build the activity from the intent made by start(), which
 * carries a car already set to Toyota. They move through screens by clicking list rows with pick
 * and row, which find a row by its exact text and poll with Accounts.until. Results are read from
 * the screen, the NavController destination, the BookingDraftRepository draft, the server's
 * recorded seller leads and WorkManager's queued work. centreList and changingTheCentre are the
 * shared path to the inspection centre list and on to the location screen.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import navigation.ActivityRouter;
import notification.NotificationWorkerUtil;
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue;
import olx.com.autosposting.domain.data.booking.entities.LocationData;
import olx.com.autosposting.presentation.AutosBookingActivity;
import repository.AutosConfigRepository;
import repository.BookingDraftRepository;

/** Autos booking: the attribute wizard builds the car from the stand-in's values (models of the make picked) and ends on its summary, the valuation prices it on the stand-in, makes the seller's lead and leads to the centres, those nearest the place the booking started from; leaving schedules the draft's reminder with the title, link and delay of the stand-in's settings; the centre list's place row opens the location screen and the list shows the centres of the city picked there, and
 * in a city with no centre yet hands the car over to posting; the auction quote shows the car with its price and the quote's sections, and starting the auction makes the seller's lead on the stand-in and opens its tracker. */
@RunWith(RobolectricTestRunner.class)
public class AutosBookingTest {

    private AppRun app;

    /**
     * Each test gets its own server and base URLs; tearDown stops them and drops the screens'
     * broadcast receivers.
     */
    @Before
    public void setUp() throws Exception {
        app = AppRun.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Car details holding only the make, Toyota; the draft fields later handed to posting carry it
     * as valueKey "toyota".
     */
    static final String CAR = "{\"fields\":[{\"key\":\"make\",\"value\":[{\"attributeId\":\"make\",\"attributeHeader\":\"Make\",\"value\":\"toyota\",\"valueName\":\"Toyota\"}]}]}";

    /** The booking started from start (with its car) in Buenos Aires. */
    static Intent start() {
        // The city id, name and coordinates are the ones AppRun.onboard uses for Buenos Aires; the
        // other arguments are passed as they stand.
        return ActivityRouter.autosBookingPostingIntent("attribute_form", 111, "Buenos Aires", -34.6037, -58.3816, "", 0, "home")
                .putExtra("car_details", CAR);
    }

    /** The booking started from start, its car priced and on to the inspection centre list by the page's book button. */
    static AutosBookingActivity centreList(Intent start) throws Exception {
        // After each click, one idle of the main looper runs the tasks the click posted, before
        // the next view is looked up.
        AutosBookingActivity activity = Robolectric.buildActivity(AutosBookingActivity.class, start).setup().get();
        activity.findViewById(R.id.btn_get_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_book_inspection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The inspection centre list, which its place's row has led to the location screen to change the centre. */
    private static AutosBookingActivity changingTheCentre(Intent start) throws Exception {
        // In the centre list the place row is labelled with the start city, "Buenos Aires";
        // picking it opens the location screen.
        AutosBookingActivity activity = centreList(start);
        pick(activity, R.id.inspectionCenterRecyclerView, "Buenos Aires");
        return activity;
    }

    @Test
    public void wizardBuildsTheCarAndItsPriceLeadsToTheCentres() throws Exception {
        // No car_details here, so the wizard starts at the make list.
        Intent start = ActivityRouter.autosBookingPostingIntent("attribute_form", 111, "Buenos Aires", -34.6037, -58.3816, "", 0, "home");
        AutosBookingActivity activity = Robolectric.buildActivity(AutosBookingActivity.class, start).setup().get();

        pick(activity, "Toyota");
        assertTrue(Accounts.until(() -> row(activity, "Corolla") != null));
        // The models offered depend on the make picked: Corolla is listed and Focus is not.
        assertEquals(null, row(activity, "Focus"));
        pick(activity, "Corolla");
        pick(activity, "2020");
        // The summary holds "Corolla" only once the wizard has reached it, so its text marks the
        // end of the wizard.
        assertTrue(Accounts.until(() -> text(activity, R.id.tv_car_summary).contains("Corolla")));

        // The draft keeps each attribute under its key, holding the value's key rather than its
        // display name.
        Map<String, CarAttributeValue> car = new BookingDraftRepository(RuntimeEnvironment.getApplication()).getDraft().getCarInfo().getFields();
        assertEquals("toyota", car.get("make").getValueKey());
        assertEquals("corolla", car.get("model").getValueKey());
        assertEquals("2020", car.get("year").getValueKey());

        // Corolla new at 20,000, four years old at 10% a year: 13,122, give or take 5%.
        activity.findViewById(R.id.btn_get_price).performClick();
        // The asserted bounds are 13,122 less and more 5%, that is 12,466 and 13,778, each shown
        // rounded to the nearest hundred.
        assertTrue(Accounts.until(() -> "$ 12,500 - $ 13,800".equals(text(activity, R.id.tv_price))));
        // The page makes the seller's lead for the car and leads on to the inspection centres.
        assertTrue(Accounts.until(() -> "A1".equals(new BookingDraftRepository(RuntimeEnvironment.getApplication()).getDraft().getLeadId())));
        assertEquals("corolla", app.server.autos.sellerLead("A1").getAsJsonObject("car").get("model").getAsString());
        // Close asks first (the drop pop-up); staying keeps the page.
        activity.findViewById(R.id.iv_cross).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_book_inspection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The book button moves the nav host to the centre list destination.
        assertEquals(R.id.center_list, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void theCentresNearestTheStartAreListed() throws Exception {
        // The start point is Buenos Aires, so Palermo's centre is listed and Córdoba Norte's is
        // not, and the place row shows the city.
        AutosBookingActivity activity = centreList(start());
        assertTrue(Accounts.until(() -> row(activity, R.id.inspectionCenterRecyclerView, "Palermo inspection centre") != null));
        assertTrue(row(activity, R.id.inspectionCenterRecyclerView, "Buenos Aires") != null);
        assertEquals(null, row(activity, R.id.inspectionCenterRecyclerView, "Córdoba Norte inspection centre"));
    }

    @Test
    public void leavingSchedulesTheReminderWithTheConfigsTitleLinkAndDelay() throws Exception {
        // The controller is kept so the activity can be taken through pause, stop and destroy.
        ActivityController<AutosBookingActivity> controller = Robolectric.buildActivity(AutosBookingActivity.class, start()).setup();
        // The test leaves only after the sell-instantly config has loaded, since the reminder
        // takes its title, link and delay from it.
        assertTrue(Accounts.until(() -> new AutosConfigRepository().getSellInstantlyConfig() != null));
        controller.pause().stop().destroy();

        // The reminder is unique work under NotificationWorkerUtil.WORK_NAME, and its first entry
        // is expected to be waiting to run.
        List<WorkInfo> reminder = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(NotificationWorkerUtil.WORK_NAME).get();
        assertEquals(WorkInfo.State.ENQUEUED, reminder.get(0).getState());
        // The WorkSpec, which holds the input data and the initial delay, is read from
        // WorkManager's database on a pool thread and awaited.
        WorkSpec work = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkDatabase().workSpecDao().getWorkSpec(reminder.get(0).getId().toString())).get();
        assertEquals("Your car is waiting", work.input.getString("title"));
        assertEquals("olxautos://sell?flow=sell_instantly", work.input.getString("deeplink"));
        // 24 hours, that is 86,400,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(24), work.initialDelay);
    }

    @Test
    public void theCentreListShowsTheCentresOfTheCityPicked() throws Exception {
        // Starts on the location screen, reached from the centre list's place row.
        AutosBookingActivity activity = changingTheCentre(start());
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);

        pick(activity, R.id.rv_location_list, "Córdoba");
        LocationData location = new BookingDraftRepository(RuntimeEnvironment.getApplication()).getDraft().getSelectedLocation();
        // A city picked from the list is stored in the draft's selected location under getCmcCity,
        // with id "cordoba".
        assertEquals("cordoba", location.getCmcCity().getId());
        // Picking a city returns to the centre list, which then lists only that city's centres.
        assertTrue(Accounts.until(() -> nav.getCurrentDestination().getId() == R.id.center_list));
        assertTrue(Accounts.until(() -> row(activity, R.id.inspectionCenterRecyclerView, "Córdoba Norte inspection centre") != null));
        assertEquals(null, row(activity, R.id.inspectionCenterRecyclerView, "Palermo inspection centre"));
    }

    @Test
    public void theCurrentLocationPicksTheNearestCity() throws Exception {
        // Gives the app a fine-location permission, an enabled GPS provider and a last known fix
        // that the test expects to resolve to Córdoba.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-31.38);
        here.setLongitude(-64.22);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AutosBookingActivity activity = changingTheCentre(start());

        // The first row is where the device is: the nearest city with inspections.
        assertTrue(Accounts.until(() -> {
            // The list counts as loaded once it has more than three rows and its first row names
            // the nearest city; each row is itself a TextView.
            RecyclerView cities = activity.findViewById(R.id.rv_location_list);
            return cities != null && cities.getChildCount() > 3 && "Córdoba".equals(((TextView) cities.getChildAt(0)).getText().toString());
        }));
        ((RecyclerView) activity.findViewById(R.id.rv_location_list)).getChildAt(0).performClick();
        assertTrue(Accounts.until(() -> row(activity, R.id.inspectionCenterRecyclerView, "Córdoba Norte inspection centre") != null));
        // A pick from the current-location row is stored as the current-location city, not in the
        // listed-city field read by the previous test.
        assertEquals("cordoba", new BookingDraftRepository(RuntimeEnvironment.getApplication()).getDraft().getSelectedLocation().getCurrentLocationCity().getCityId());
    }

    @Test
    public void inACityWithNoCentreTheCarGoesToPostingInstead() throws Exception {
        // The category id extra travels with the booking and comes out on the posting intent.
        AutosBookingActivity activity = changingTheCentre(start().putExtra("category_id", "84"));
        // Mendoza has no inspection centre, so the no-store view appears instead of centres.
        pick(activity, R.id.rv_location_list, "Mendoza");
        assertTrue(Accounts.until(() -> activity.findViewById(R.id.errorNoStore).getVisibility() == View.VISIBLE));

        // The post-online button asks for confirmation, and the positive button hands the car over
        // to posting.
        activity.findViewById(R.id.postAdOnlineButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The posting intent is taken from the application's record of started activities.
        Intent posting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityRouter.getPostingIntent().getComponent(), posting.getComponent());
        assertEquals("attributes", posting.getStringExtra("nav_action"));
        assertEquals("84", posting.getStringExtra("category_id"));
        // The draft's fields travel as JSON, and the Toyota make from CAR must be among them.
        assertTrue(posting.getStringExtra("booking_draft_fields").contains("\"valueKey\":\"toyota\""));
    }

    @Test
    public void theAuctionQuoteShowsTheCarsPriceAndTheQuoteSections() throws Exception {
        // A complete car, with make, model and year, so the quote can price it without the wizard.
        String car = "{\"fields\":[{\"key\":\"make\",\"value\":[{\"attributeId\":\"make\",\"attributeHeader\":\"Make\",\"value\":\"toyota\",\"valueName\":\"Toyota\"}]},"
                + "{\"key\":\"model\",\"value\":[{\"attributeId\":\"model\",\"attributeHeader\":\"Model\",\"value\":\"corolla\",\"valueName\":\"Corolla\"}]},"
                + "{\"key\":\"year\",\"value\":[{\"attributeId\":\"year\",\"attributeHeader\":\"Year\",\"value\":\"2020\",\"valueName\":\"2020\"}]}]}";
        // "auction" is given both as the first argument and as the flow_type extra.
        Intent start = ActivityRouter.autosBookingPostingIntent("auction", 111, "Buenos Aires", -34.6037, -58.3816, "", 0, "home")
                .putExtra("flow_type", "auction").putExtra("car_details", car);
        AutosBookingActivity activity = Robolectric.buildActivity(AutosBookingActivity.class, start).setup().get();

        // Each quote row's text is its heading and body joined by a newline; the price range
        // matches the wizard test's, since the car is the same.
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_auction_quote_config, "Toyota Corolla 2020\n$ 12,500 - $ 13,800") != null));
        assertTrue(row(activity, R.id.rv_auction_quote_config, "How the auction works\nDealers bid on your car for 24 hours.") != null);

        // The price shown makes the seller's lead first; start auction then goes on with it.
        BookingDraftRepository drafts = new BookingDraftRepository(RuntimeEnvironment.getApplication());
        // The lead is made as soon as the price is shown, before anything is clicked.
        assertTrue(Accounts.until(() -> "A1".equals(drafts.getDraft().getLeadId())));
        // Clicking the price row is what moves the flow on to the lead tracker.
        pick(activity, R.id.rv_auction_quote_config, "Toyota Corolla 2020\n$ 12,500 - $ 13,800");
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertTrue(Accounts.until(() -> nav.getCurrentDestination().getId() == R.id.lead_tracker));
        String lead = drafts.getDraft().getLeadId();
        // No second lead is made: the tracker receives the draft's lead id as its "lead_id"
        // argument.
        assertEquals("A1", lead);
        assertEquals(lead, nav.getCurrentBackStackEntry().getArguments().getString("lead_id"));
    }

    @Test
    public void aCallbackAsksForThePhoneFirst() throws Exception {
        // No car details here, yet the lead is still made before the callback row is used.
        Intent start = ActivityRouter.autosBookingPostingIntent("auction", 111, "Buenos Aires", -34.6037, -58.3816, "", 0, "home")
                .putExtra("flow_type", "auction");
        AutosBookingActivity activity = Robolectric.buildActivity(AutosBookingActivity.class, start).setup().get();
        BookingDraftRepository drafts = new BookingDraftRepository(RuntimeEnvironment.getApplication());
        assertTrue(Accounts.until(() -> "A1".equals(drafts.getDraft().getLeadId())));

        // The callback row first asks for the phone, on the user-detail destination.
        pick(activity, R.id.rv_auction_quote_config, "Not ready to sell?\nAsk us to call you back.");
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.valuation_user_detail, nav.getCurrentDestination().getId());
        ((TextView) activity.findViewById(R.id.et_user_phone)).setText("+5491155550123");
        activity.findViewById(R.id.btn_user_details_continue).performClick();

        // Continuing stores the number on the existing lead as callbackNumber, then returns to the
        // auction destination.
        assertTrue(Accounts.until(() -> app.server.autos.sellerLead("A1").has("callbackNumber")));
        assertEquals("+5491155550123", app.server.autos.sellerLead("A1").get("callbackNumber").getAsString());
        assertEquals(R.id.auction, nav.getCurrentDestination().getId());
    }

    /**
     * Picks from the attribute-value list, the wizard's list.
     */
    private static void pick(AutosBookingActivity activity, String label) throws Exception {
        pick(activity, R.id.rv_attribute_value, label);
    }

    /**
     * Waits for a row with exactly this text, failing with the label as the message if none
     * appears within until's polling, then clicks it and runs the tasks the click posted.
     */
    static void pick(Activity activity, int listId, String label) throws Exception {
        assertTrue(label, Accounts.until(() -> row(activity, listId, label) != null));
        row(activity, listId, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns an empty string while the view is absent, so conditions polled by until can call it
     * before the screen exists.
     */
    private static String text(AutosBookingActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static View row(AutosBookingActivity activity, String label) {
        return row(activity, R.id.rv_attribute_value, label);
    }

    /**
     * Looks only at the list's current child views, which are the laid-out rows, and compares each
     * one's whole text to label. Every child is cast to TextView, so only lists whose rows are
     * TextViews can be searched this way. Returns null when the list is not on screen or no row
     * matches.
     */
    static View row(Activity activity, int listId, String label) {
        RecyclerView list = activity.findViewById(listId);
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (label.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
