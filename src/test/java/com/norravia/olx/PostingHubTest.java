/*
 * Drives the posting hub and the edit hub end to end from deep-link intents against a backend run
 * that is started and onboarded before each test and stopped after. One test only checks what the
 * hub shows. The other two pick a category by answering the picker's result request and fill the
 * steps through helpers that find shown text fields and press the step's OK. They then run the
 * PostingService start the hub recorded. Each checks the result through the listing or the item
 * page and the Smaug API. The helpers share no state: each reads the live view tree of the
 * activity passed in.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norravia.grog.services.PostingService;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.EditHubActivity;
import com.norravia.olx.ui.activities.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.NavigationIntents;

/** A deep link to posting opens the posting hub with its step list, whatever the publish flag says. */
@RunWith(RobolectricTestRunner.class)
public class PostingHubTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // Stored so stopBackend stops the same run; each test gets its own.
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void deepLinkOpensThePostingHub() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createPublishDeeplinkIntent());

        assertTrue(screen.getClass().getName(), screen instanceof PublishActivity);
        List<Fragment> shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        // Requires exactly one fragment, matched by simple class name, whose view has been
        // created, so a hub that only attached its fragment without laying it out fails here.
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0).getClass().getSimpleName().equals("PublishFragment") && shown.get(0).getView() != null);
    }

    @Test
    public void anAdPostedFromTheHubLists() throws Exception {
        Accounts.signUp("Ana", "ana.hub@example.com");
        final PublishActivity hub = (PublishActivity) AppRun.follow(NavigationIntents.createPublishDeeplinkIntent());
        // The category button starts the picker for result; the request is answered below instead
        // of running the picker.
        hub.findViewById(R.id.publish_category).performClick();
        Category phones = new Category(301, "Phones", null);
        phones.setParentId(3);
        // getNextStartedActivityForResult returns the pending request so receiveResult can match
        // it, and the extra carries category 301 with parent 3 as a picker answer would.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("category", phones));
        // Field definitions arrive only after the category pick, so the describe step is opened
        // only once getItemsFields is set.
        assertTrue("no posting fields", Accounts.until(() -> hub.getItemsFields() != null));

        hub.findViewById(R.id.publish_describe).performClick();
        // Fields are taken by position in depth-first view order among shown ones only, so index 0
        // is the first field on screen, not a fixed view id.
        List<EditText> form = editTexts(hub);
        form.get(0).setText("Nokia 3310 original");
        form.get(1).setText("Works fine, with its charger");
        pressOk(hub);
        hub.findViewById(R.id.publish_contact).performClick();
        // Index 2 is counted over every EditText still shown in the window, which is why it is not
        // 0 here.
        editTexts(hub).get(2).setText("1155550000");
        pressOk(hub);
        hub.findViewById(R.id.publish_post).performClick();

        // A finishing hub right after the post click is taken as the sign the post was accepted.
        assertTrue("nothing posted", hub.isFinishing());
        Intent posting = startedService(hub);
        // handleIntent runs the posting work on the test thread, so the ad exists before the
        // listing query below.
        Robolectric.buildIntentService(PostingService.class, posting).create().handleIntent();
        Activity listing = AppRun.follow(NavigationIntents.createListingIntentForQuery("nokia"));
        // The listed title differs from the typed one only by capitals: "original" becomes
        // "Original".
        assertTrue(Browse.shown(listing).toString(), Browse.awaitShown(listing, "Nokia 3310 Original").contains("Nokia 3310 Original"));
    }

    @Test
    public void ownAdEditedInTheEditHubShowsOnItsPage() throws Exception {
        Accounts.deviceServices();
        User seller = Accounts.signUp("Sofia", "sofia.edit@example.com");
        long itemId = Accounts.post(seller, "guitarra criolla usada");
        // The edit hub is opened by the item id returned when the ad was posted.
        final EditHubActivity hub = (EditHubActivity) AppRun.follow(NavigationIntents.createEditHubIntentById(itemId, null, false));
        assertTrue("the ad's fields never came", Accounts.until(() -> hub.getItemsFields() != null));

        hub.findViewById(R.id.publish_category).performClick();
        Category computers = new Category(302, "Computers", null);
        computers.setParentId(3);
        // The category is switched to 302 under the same parent 3; the last assertion checks that
        // 302 is what the server stored.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("category", computers));
        assertTrue("the new category's fields never came", Accounts.until(() -> hub.getItemsFields() != null));
        hub.findViewById(R.id.publish_describe).performClick();
        List<EditText> form = editTexts(hub);
        form.get(0).setText("Guitarra electrica nueva");
        form.get(1).setText("Con su funda y dos juegos de cuerdas");
        shadowOf(hub).setCurrentFocus(form.get(form.size() - 1)); // where the user types (Robolectric tracks no focus)
        // The typed price 32000 is expected on the page as "$ 32.000", with a dot as thousands
        // separator.
        form.get(form.size() - 1).setText("32000");
        pressOk(hub);
        hub.findViewById(R.id.publish_post).performClick();
        // Here the finish is waited for rather than asserted at once as in the new-ad test.
        assertTrue("the edit was not posted", Accounts.until(hub::isFinishing));
        Intent posting = startedService(hub);
        Robolectric.buildIntentService(PostingService.class, posting).create().handleIntent();

        final Activity page = AppRun.follow(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        assertTrue(Accounts.texts(page).toString(), Accounts.until(() -> Accounts.texts(page).containsAll(Arrays.asList("Guitarra Electrica Nueva", "$ 32.000"))));
        List<Object> answer = new ArrayList<>();
        // Reads the stored item straight from the Smaug API, so the category check does not depend
        // on what the page renders.
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(this, CallType.ITEM_GET), Accounts.into(answer));
        assertEquals(Integer.valueOf(302), ((Item) Accounts.await(answer)).getCategoryLevel2Id());
    }

    /** The step's action-bar OK, pressed until the hub shows again (it first moves the focus down the form). */
    static void pressOk(Activity hub) throws Exception {
        // At most five presses: the loop stops as soon as publish_post is back in the hub, and the
        // assertion below fails if the fifth press still left a step open.
        for (int i = 0; i < 5 && hub.findViewById(R.id.publish_post) == null; i++) {
            Accounts.texts(hub);
            hub.findViewById(R.id.menu_ok).performClick();
            // Idling after each click lets the step's posted work run before publish_post is
            // looked up again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the step did not close", hub.findViewById(R.id.publish_post) != null);
    }

    /** The PostingService start the hub asked for. */
    private static Intent startedService(Activity hub) {
        // Started services come back in start order and each call consumes one, so any entry
        // skipped here is gone for later calls.
        Intent started = shadowOf(hub).getNextStartedService();
        // Entries with no component or for another service class are passed over until the first
        // PostingService start.
        while (started != null && (started.getComponent() == null || !started.getComponent().getClassName().equals(PostingService.class.getName()))) {
            started = shadowOf(hub).getNextStartedService();
        }
        assertTrue("PostingService not started", started != null);
        return started;
    }

    static List<EditText> editTexts(Activity screen) {
        // Idles first so any step change from the last click has taken effect before the tree is
        // walked.
        shadowOf(Looper.getMainLooper()).idle();
        Accounts.texts(screen);
        List<EditText> out = new ArrayList<>();
        // Starts from the decor view so fields inside dialogs or overlays of the same window are
        // found too.
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<EditText> out) {
        // isShown drops fields in hidden or closed steps, keeping the list indices stable for the
        // steps the tests open.
        if (view instanceof EditText && view.isShown()) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
