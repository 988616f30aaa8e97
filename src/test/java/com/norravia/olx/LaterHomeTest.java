/*
 * Drives the buyer home under Robolectric against the backend that AppRun starts. Each test sets
 * run, usually onboards a user, and seeds ads through Browse or Oldest. It then opens screens with
 * AppRun.follow, or with a Robolectric controller when it must pause and resume them, and reads
 * the texts they show. Results are checked through shown texts, started intents and process-wide
 * state such as UserSession and AppComponent's experience live data. Because stopBackend calls
 * stop on run, each test assigns run before anything else.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.ResolvedLocation;

import java.util.Arrays;
import java.util.List;

import com.syletia.panamera.app.buyers.home.activities.BottomNavActivity;
import com.syletia.panamera.app.monetization.payment.activities.CreditsAndBillingActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.app.users.onboarding.activities.appselection.AppInAppSelectionActivity;

import di.AppComponent;
import navigation.ActivityRouter;
import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity;
import olx.com.delorean.domain.entity.ApplicationExperience;
import olx.com.delorean.shell.dropdownmenu.AiaTransparentActivity;
import results.SearchFragment;
import unnamed.UserSession;

/** The later home: its feed tab lists the ads near the user from the backend, newest first (a search deep link's results); sell starts posting; the app selection. */
@RunWith(RobolectricTestRunner.class)
public class LaterHomeTest {

    private AppRun run;

    @After
    public void stopBackend() {
        // Runs after every test, passed or failed, so the backend the test started is always
        // stopped.
        run.stop();
    }

    @Test
    public void feedShowsTheAdsNearTheUserAndSellStartsPosting() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // Bike is posted at 1500, then Guitar at 800. The titles come back in posting order, so
        // index 0 is the older ad.
        List<String> posted = Browse.postInBuenosAires(new String[]{"Bike", "Guitar"}, new int[]{1500, 800});

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, posted.get(0), posted.get(1));
        // Newest first: Guitar (index 1) must come above Bike (index 0). If either title is
        // missing, indexOf gives -1 and one of the two comparisons fails. The shown list is the
        // failure message.
        assertTrue(String.valueOf(shown), shown.indexOf(posted.get(1)) >= 0 && shown.indexOf(posted.get(1)) < shown.indexOf(posted.get(0)));

        home.findViewById(R.id.sell_button).performClick();
        // The posting screen is not opened; only the class name of the next started intent is
        // compared, as a string.
        Intent posting = shadowOf(home).getNextStartedActivity();
        assertEquals("com.syletia.panamera.app.seller.posting.activities.PostingActivity", posting.getComponent().getClassName());
    }

    /** A search deep link: its results (SearchFragment) list the link's category (an ad of another is not shown); back from the filters applied over them (a price from 800), they list by those too. */
    @Test
    public void aSearchDeepLinkListsItsCategoryAndTheFiltersChangeIt() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // The ads get categories 301, 302 and 302. The link below asks for 302, so Laptop Beta and
        // Laptop Gamma should list and Phone Alpha should not.
        List<String> posted = Browse.postInBuenosAires(new String[]{"Phone Alpha", "Laptop Beta", "Laptop Gamma"}, new int[]{700, 900, 500}, new int[]{301, 302, 302});

        // A controller is kept, rather than AppRun.follow, so the same home can be paused and
        // resumed after the filters are applied.
        ActivityController<BottomNavActivity> controller = Robolectric.buildActivity(BottomNavActivity.class, ActivityRouter.landingIntent()
                .putExtra("search_deep_link", true).putExtra("listing_deep_link", true).putExtra("category_id", "302")).setup();
        BottomNavActivity home = controller.get();
        List<String> shown = Browse.awaitShown(home, posted.get(1), posted.get(2));
        assertTrue(String.valueOf(shown), shown.containsAll(posted.subList(1, 3)) && !shown.contains(posted.get(0)));
        // The deep link must put the results in R.id.container as a SearchFragment, not the plain
        // feed.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);

        Activity filters = AppRun.follow(ActivityRouter.filterIntent(""));
        EditText min = filters.findViewById(R.id.min_label);
        // The field is focused and pending main-looper work is run before the text is set, as in
        // the filters' own price test.
        assertTrue(min.requestFocus());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        min.setText("800");
        filters.findViewById(R.id.filter_apply).performClick();
        // Pausing and resuming the home plays its return from the filters; the new price bound is
        // only expected to show after it.
        controller.pause().resume();
        // With a lower bound of 800, Gamma at 500 drops out; Accounts.until polls until it is
        // gone.
        assertTrue(Accounts.until(() -> !Browse.shown(home).contains(posted.get(2))));
        shown = Browse.shown(home);
        // Beta at 900 stays, and Alpha stays out because its category is 301.
        assertTrue(String.valueOf(shown), shown.contains(posted.get(1)) && !shown.contains(posted.get(0)));
    }

    /** A place of a country alone (the later onboarding's pick): the feed lists that country's ads, not another's. */
    @Test
    public void aCountryAloneNarrowsTheFeedToIt() throws Exception {
        run = AppRun.start();
        // Phone Rio is posted with an explicit seller and place 211, Phone Plata through the
        // shorter overload.
        Oldest.postPhone("Phone Rio", "apple", 700, "seller@example.com", null, "211");
        Oldest.postPhone("Phone Plata", "apple", 700);
        // The location is set straight on UserSession as a country alone (id 2), without running
        // onboarding.
        UserSession.setLocation(new ResolvedLocation(new Country(2, "Uruguay", "www.example.com.uy", null)));

        List<String> shown = Browse.awaitShown(AppRun.follow(ActivityRouter.landingIntent()), "Phone Rio");
        assertTrue(String.valueOf(shown), shown.contains("Phone Rio") && !shown.contains("Phone Plata"));
    }

    /** The app selection at app open: autos hands over to the autos app's home link and makes autos the app's experience. */
    @Test
    public void choosingAutosHandsOverToTheAutosApp() throws Exception {
        run = AppRun.start();
        // No onboarding here: the selection is opened on a fresh run.
        Activity selection = AppRun.follow(AppInAppSelectionActivity.Companion.createIntent());
        List<String> shown = Browse.awaitShown(selection, "What brings you here today?", "Cars from the autos app");
        assertTrue(String.valueOf(shown), shown.contains("Cars from people near you"));
        ViewGroup options = selection.findViewById(R.id.app_selection_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            // getText returns a CharSequence, hence contentEquals. Each child is cast to TextView,
            // so the options container must hold only text views.
            if ("Cars from the autos app".contentEquals(((TextView) options.getChildAt(i)).getText())) {
                options.getChildAt(i).performClick();
            }
        }

        Intent next = shadowOf(selection).getNextStartedActivity();
        // The selection's next intent is set up as AiaTransparentActivity, which in turn starts
        // the autos link; that link is checked through its data URI.
        Activity handOver = Robolectric.buildActivity(AiaTransparentActivity.class, next).setup().get();
        assertEquals("olxautos://home?entry_point=selection_screen", String.valueOf(shadowOf(handOver).getNextStartedActivity().getData()));
        // The experience is read from AppComponent's static live data, so it holds across
        // activities.
        assertEquals(ApplicationExperience.Experience.AUTOS, AppComponent.applicationExperienceLiveData.getValue().getExperience());
        assertTrue(selection.isFinishing());
    }

    /** An intent widget link: the home opens the widgets of the link's category (one for each subcategory); back on a later page steps back a page; a widget's button opens its link. */
    @Test
    public void anIntentWidgetLinkOpensTheCategorysWidgets() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // The router handles the intent_widget link for category 3. The intent it starts is given
        // to BottomNavActivity, which then starts the widget screen.
        Activity router = Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.createIntent("olx://app/intent_widget?categoryId=3")).setup().get();
        Activity home = Robolectric.buildActivity(BottomNavActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        Activity widget = AppRun.follow(shadowOf(home).getNextStartedActivity());
        List<String> shown = Browse.awaitShown(widget, "Phones");
        // The widgets are those of category 3's subcategories: Phones shows, while Cars, from
        // another category, does not.
        assertTrue(String.valueOf(shown), shown.contains("Phones") && !shown.contains("Cars"));
        ViewPager pages = widget.findViewById(R.id.view_pager);
        pages.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        widget.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Back on page 1 must step to page 0 and leave the screen open.
        assertEquals(Arrays.asList(0, false), Arrays.asList(pages.getCurrentItem(), widget.isFinishing()));
        widget.findViewById(R.id.intent_widget_action).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent link = shadowOf(widget).getNextStartedActivity();
        // The widget's button starts an intent whose deeplink_action extra is subcategory 301's
        // link.
        assertEquals("olx://app/category?categoryId=301", link.getStringExtra("deeplink_action"));
    }

    /** The CXE landing: a cxe link opens it over the feed with its layout's widgets, a banner and a carousel; a widget's link opens as a deep link. */
    @Test
    public void aCxeLinkOpensTheLandingWithItsWidgets() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // The activity opened from the cxe link is treated as the home, and the landing widgets
        // are looked up in it.
        Activity home = AppRun.follow(DeepLinkActivity.createIntent("olx://app/cxe"));
        List<String> shown = Browse.awaitShown(home, "Sell your car in minutes", "Sell now", "Browse categories", "Electronics");
        assertTrue(String.valueOf(shown), shown.containsAll(Arrays.asList("Sell your car in minutes", "Sell now", "Browse categories", "Electronics")));
        // Browse.find searches only inside landing_widgets, so a Sell now elsewhere on the home is
        // not matched.
        Browse.find(home.findViewById(R.id.landing_widgets), "Sell now").performClick();
        assertEquals("olx://app/post", shadowOf(home).getNextStartedActivity().getStringExtra("deeplink_action"));
    }

    /** The my account tab: a logged-out user logs in from it; once logged in, it goes on to credits and billing. */
    @Test
    public void theAccountTabLogsInThenOpensCreditsAndBilling() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // A controller is kept so the home can be resumed after sign-up, as it would be after
        // returning from the login screen.
        ActivityController<BottomNavActivity> controller = Robolectric.buildActivity(BottomNavActivity.class, ActivityRouter.landingIntent()).setup();
        Activity home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.navigation_nav)).setSelectedItemId(R.id.navigation_my_account);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A logged-out account tab offers Login and hides Settings.
        assertTrue(Accounts.texts(home).toString(), Accounts.texts(home).contains("Login") && !Accounts.texts(home).contains("Settings"));
        home.findViewById(R.id.my_account_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Signing up logs the user in, and the tab is expected to pick this up once it is resumed.
        Accounts.signUp("Hugo", "hugo.later@example.com");
        controller.pause().resume();
        // Logged in, the tab swaps Login for Settings and Credits and billing.
        assertTrue(Accounts.texts(home).toString(), Accounts.texts(home).containsAll(Arrays.asList("Credits and billing", "Settings")) && !Accounts.texts(home).contains("Login"));
        home.findViewById(R.id.my_account_credits_billing).performClick();
        assertEquals(CreditsAndBillingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
