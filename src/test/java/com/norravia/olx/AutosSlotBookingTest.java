/*
 * Robolectric UI tests that drive AutosBookingActivity through booking an inspection slot, against
 * a local server started by AppRun before each test and stopped after each test, once the seller
 * has signed out. Most tests reach the slot screen through slots(), pick rows with pick and row,
 * and then check two things: the screen, and the bookings the server recorded, read through
 * app.server.autos.bookings(). Asynchronous work is awaited in two ways: by polling with
 * Accounts.until, or by idling the main looper directly. Bottom sheets and confirmations are found
 * through Robolectric's latest-dialog shadows. takeSlot posts straight to the server over HTTP so
 * that another user holds a slot before or during the seller's own booking.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.norravia.olx.AutosBookingTest.pick;
import static com.norravia.olx.AutosBookingTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.syletia.panamera.app.seller.posting.activities.AutosPostingDeeplinkHelperActivity;

import navigation.ActivityRouter;
import olx.com.autosposting.presentation.AutosBookingActivity;
import olx.com.autosposting.presentation.booking.view.BookingDateTimeSelectionFragment;

/**
 * The inspection slot and its booking: a centre chosen after the valuation leads back to its page and on to the
 * centre's slots; a slot of the centre picked is booked once the seller has logged in,
 * a day fully taken can't be picked and a slot taken meanwhile is refused, the booking is moved and cancelled
 * from its detail (which opens the centre on the map and calls it), and its lead tracker shows its stages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AutosSlotBookingTest {

    /**
     * Started afresh for each test; assertions such as one booking after one booking rely on the
     * server holding only this test's bookings.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.start();
    }

    @After
    public void tearDown() {
        // Signing out before stopping means the next test starts with no session, which
        // aSlotIsBookedAfterTheLogin needs in order to be sent to the login screen.
        Accounts.signOut();
        app.stop();
    }

    @Test
    public void theDeepLinkOpensTheBookingFlowAfterTheLogin() throws Exception {
        // The extras mimic a deep link: the landing screen, a place name with its coordinates, and
        // the source; the helper must carry them over to the booking activity.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AutosPostingDeeplinkHelperActivity.class)
                .putExtra("landing_screen", "center_list").putExtra("loc_name", "Córdoba")
                .putExtra("loc_lat", -31.42).putExtra("loc_lon", -64.18).putExtra("source", "push");
        AutosPostingDeeplinkHelperActivity helper = Robolectric.buildActivity(AutosPostingDeeplinkHelperActivity.class, link).setup().get();
        // With no one signed in, the helper first asks for a login, so the test polls until it has
        // started an activity for a result.
        assertTrue(Accounts.until(() -> shadowOf(helper).peekNextStartedActivityForResult() != null));
        Intent login = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals(ActivityRouter.loginIntent().getComponent(), login.getComponent());

        Accounts.signUp("Linked", "linked@example.com");
        // Signing up before handing back RESULT_OK means the helper sees a logged-in seller and
        // forwards to AutosBookingActivity with the same extras, then finishes.
        shadowOf(helper).receiveResult(login, Activity.RESULT_OK, null);
        Intent booking = shadowOf(helper).getNextStartedActivity();
        assertEquals(AutosBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("center_list", booking.getStringExtra("landing_screen"));
        assertEquals("Córdoba", booking.getStringExtra("loc_name"));
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aSlotIsBookedAfterTheLogin() throws Exception {
        AutosBookingActivity activity = slots();
        // Four days ahead is the day slots() waits for, so its row is already bound and can be
        // picked straight away.
        String day = LocalDate.now().plusDays(4).toString();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(day));
        pick(activity, R.id.rv_time_slots, "13:00");
        activity.findViewById(R.id.btn_book).performClick();
        // Idling lets the click's handling reach the startActivityForResult call for the login.
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityRouter.loginIntent().getComponent(), login.getComponent());
        // Nothing is sent to the server until the login has come back.
        assertTrue(app.server.autos.bookings().isEmpty());
        Accounts.signUp("Booker", "booker@example.com");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);

        // The detail rows appear only after the held booking is sent; the server must then hold
        // exactly one booking, carrying the centre id, the picked date and time, the car's make
        // and a non-empty user id.
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "Córdoba Norte inspection centre") != null));
        List<JsonObject> bookings = app.server.autos.bookings();
        assertEquals(1, bookings.size());
        assertEquals("cordoba-norte", bookings.get(0).getAsJsonObject("centre").get("id").getAsString());
        assertEquals(day, bookings.get(0).get("date").getAsString());
        assertEquals("13:00", bookings.get(0).get("time").getAsString());
        assertEquals("toyota", bookings.get(0).getAsJsonObject("car").get("make").getAsString());
        assertFalse(bookings.get(0).get("userId").getAsString().isEmpty());
    }

    @Test
    public void aDayFullyTakenCantBePickedAndASlotTakenMeanwhileIsRefused() throws Exception {
        Accounts.signUp("Late", "late@example.com");
        // All three hours of day +4 are taken as user "other", and each post must answer 200, so
        // that the day is fully taken.
        String full = LocalDate.now().plusDays(4).toString();
        for (String hour : new String[] {"10:00", "13:00", "16:00"}) {
            assertEquals(200, takeSlot(full, hour));
        }
        AutosBookingActivity activity = slots();
        View fullDay = row(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(full));
        // A full day's row is disabled, and tapping it anyway binds no time slots.
        assertFalse(fullDay.isEnabled());
        fullDay.performClick();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_time_slots)).getChildCount());

        String day = LocalDate.now().plusDays(3).toString();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(day));
        pick(activity, R.id.rv_time_slots, "16:00");
        // The 16:00 slot of day +3 is taken by another user after it was picked on screen but
        // before it is booked, so the seller's booking request meets a taken slot.
        assertEquals(200, takeSlot(day, "16:00"));
        activity.findViewById(R.id.btn_book).performClick();

        // Waits until the error view is visible while the booking-details list is in the screen's
        // hierarchy.
        assertTrue(Accounts.until(() -> activity.findViewById(R.id.a_custom_error_view) != null
                && activity.findViewById(R.id.rv_booking_details) != null
                && activity.findViewById(R.id.a_custom_error_view).getVisibility() == View.VISIBLE));
        // Four is the three full-day posts plus the one made meanwhile; the refused booking adds
        // none.
        assertEquals(4, app.server.autos.bookings().size());
    }

    @Test
    public void theBookingIsMovedThenCancelledFromItsDetail() throws Exception {
        Accounts.signUp("Mover", "mover@example.com");
        AutosBookingActivity activity = slots();
        String day = LocalDate.now().plusDays(4).toString();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(day));
        pick(activity, R.id.rv_time_slots, "10:00");
        activity.findViewById(R.id.btn_book).performClick();
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "Manage booking") != null));
        // The centre row starts an activity with a geo: URI of the centre's coordinates; the next
        // row dials the centre's number with ACTION_DIAL.
        row(activity, R.id.rv_booking_details, "Córdoba Norte inspection centre").performClick();
        assertEquals("geo:-31.366,-64.216", shadowOf(activity).getNextStartedActivity().getData().toString());
        row(activity, R.id.rv_booking_details, "Call the centre").performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+543515550103", dial.getData().toString());

        // Manage booking opens a sheet in a dialog; sheetButton looks up its buttons by their
        // text.
        row(activity, R.id.rv_booking_details, "Manage booking").performClick();
        sheetButton("Reschedule").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(day));
        pick(activity, R.id.rv_time_slots, "16:00");
        activity.findViewById(R.id.btn_book).performClick();
        // Rescheduling updates the same booking in place: its status becomes RESCHEDULED, its time
        // becomes 16:00, and the count stays at one.
        assertTrue(Accounts.until(() -> "RESCHEDULED".equals(app.server.autos.bookings().get(0).get("status").getAsString())));
        assertEquals("16:00", app.server.autos.bookings().get(0).get("time").getAsString());
        assertEquals(1, app.server.autos.bookings().size());

        // Waits for the detail to show the new time before the sheet is opened again.
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "16:00") != null));
        row(activity, R.id.rv_booking_details, "Manage booking").performClick();
        sheetButton("Cancel the booking").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling asks for confirmation in an AlertDialog, and its positive button confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Accounts.until(() -> "CANCELLED".equals(app.server.autos.bookings().get(0).get("status").getAsString())));
        assertTrue(Accounts.until(() -> "Booking cancelled".equals(((TextView) activity.findViewById(R.id.titleView)).getText().toString())));
        // Once cancelled, the title reads "Booking cancelled" and the Manage booking row is gone.
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "Manage booking") == null));
    }

    /** The manage sheet, shown when its screen is made again (a rotation), is made again with it and still cancels. */
    @Test
    public void theManageSheetIsMadeAgainWithItsScreen() throws Exception {
        Accounts.signUp("Turner", "turner@example.com");
        AutosBookingActivity activity = slots();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(LocalDate.now().plusDays(4).toString()));
        pick(activity, R.id.rv_time_slots, "10:00");
        activity.findViewById(R.id.btn_book).performClick();
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "Manage booking") != null));
        row(activity, R.id.rv_booking_details, "Manage booking").performClick();
        // This first lookup only asserts that the sheet is showing before the screen is remade.
        sheetButton("Cancel the booking");

        // recreate destroys and rebuilds the activity; the sheet found afterwards is the rebuilt
        // one, and its button must still reach the cancel confirmation.
        activity.recreate();
        sheetButton("Cancel the booking").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Accounts.until(() -> "CANCELLED".equals(app.server.autos.bookings().get(0).get("status").getAsString())));
    }

    @Test
    public void theLeadTrackerShowsTheBookingsStagesAndLeadsBackToIt() throws Exception {
        Accounts.signUp("Tracker", "tracker@example.com");
        AutosBookingActivity activity = slots();
        String day = LocalDate.now().plusDays(3).toString();
        pick(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(day));
        pick(activity, R.id.rv_time_slots, "13:00");
        activity.findViewById(R.id.btn_book).performClick();
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_booking_details, "Manage booking") != null));
        row(activity, R.id.rv_booking_details, "Track your booking").performClick();

        // Tracking starts a new AutosBookingActivity with landing_screen "lead_tracker", which the
        // test builds itself from the started intent.
        Intent trackerStart = shadowOf(activity).getNextStartedActivity();
        assertEquals("lead_tracker", trackerStart.getStringExtra("landing_screen"));
        AutosBookingActivity tracker = Robolectric.buildActivity(AutosBookingActivity.class, trackerStart).setup().get();
        // The tracker's row joins the centre name, the ISO date and the time, for example "Córdoba
        // Norte inspection centre, <day> 13:00".
        assertTrue(Accounts.until(() -> row(tracker, R.id.lead_tracker_details, "Córdoba Norte inspection centre, " + day + " 13:00") != null));
        assertTrue(row(tracker, R.id.lead_tracker_details, "Inspection booked") != null);
        assertTrue(row(tracker, R.id.lead_tracker_details, "Auction") != null);

        // The tracker's booking button navigates in the same activity to the booking_detail
        // destination; the count staying at one shows that no new booking is made.
        View modify = tracker.findViewById(R.id.btn_booking);
        assertEquals(View.VISIBLE, modify.getVisibility());
        modify.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.booking_detail, Navigation.findNavController(tracker, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertTrue(Accounts.until(() -> row(tracker, R.id.rv_booking_details, "Manage booking") != null));
        assertEquals(1, app.server.autos.bookings().size());
    }

    @Test
    public void aCentreChosenAfterTheValuationLeadsToItsSlots() throws Exception {
        // Without the sell-later flow, a centre picked from the list leads first to the
        // price_prediction destination, which names the centre, and its book button leads on to
        // booking_date_time.
        AutosBookingActivity activity = AutosBookingTest.centreList(AutosBookingTest.start());
        pick(activity, R.id.inspectionCenterRecyclerView, "Palermo inspection centre");
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertTrue(Accounts.until(() -> nav.getCurrentDestination().getId() == R.id.price_prediction));
        assertEquals("Palermo inspection centre", ((TextView) activity.findViewById(R.id.tv_centre)).getText().toString());

        activity.findViewById(R.id.btn_book_inspection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.booking_date_time, nav.getCurrentDestination().getId());
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(LocalDate.now().plusDays(4).toString())) != null));
    }

    /** The centre list of a sell-later journey, moved to Córdoba by its place's row; a centre picked there opens its slots. */
    private static AutosBookingActivity slots() throws Exception {
        // The sell_later flow type is set on the start intent before the centre list opens.
        AutosBookingActivity activity = AutosBookingTest.centreList(AutosBookingTest.start().putExtra("flow_type", "sell_later"));
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // The list starts in Buenos Aires; tapping that place's row opens rv_location_list, where
        // Córdoba is chosen.
        pick(activity, R.id.inspectionCenterRecyclerView, "Buenos Aires");
        pick(activity, R.id.rv_location_list, "Córdoba");
        pick(activity, R.id.inspectionCenterRecyclerView, "Córdoba Norte inspection centre");
        // Waits for both the navigation and the day +4 row, so callers can pick that day at once.
        assertTrue(Accounts.until(() -> nav.getCurrentDestination().getId() == R.id.booking_date_time));
        assertTrue(Accounts.until(() -> row(activity, R.id.rv_dates, BookingDateTimeSelectionFragment.Companion.dayLabel(LocalDate.now().plusDays(4).toString())) != null));
        return activity;
    }

    /** Another seller's booking of the Córdoba Norte centre's slot, straight on the stand-in; answers its status. */
    private int takeSlot(String date, String hour) throws Exception {
        // Posts straight to the server's booking endpoint, bypassing the app, as user "other", so
        // the seller's own bookings are not involved.
        HttpURLConnection post = (HttpURLConnection) new URL(app.server.panameraBaseUrl() + "autos/booking/bookings").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            // date is in LocalDate.toString form (yyyy-MM-dd), the same form the app's bookings
            // are stored with.
            out.write(("{\"centreId\":\"cordoba-norte\",\"date\":\"" + date + "\",\"time\":\"" + hour + "\",\"userId\":\"other\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and blocks until the server answers; callers expect
        // 200.
        return post.getResponseCode();
    }

    private static View sheetButton(String label) {
        // Idling first lets a dialog that has just been requested be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case, and the
        // first match is returned.
        root.findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(label, out.isEmpty());
        return out.get(0);
    }
}
