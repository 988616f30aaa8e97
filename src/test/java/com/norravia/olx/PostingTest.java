/*
 * Exercises the ad-posting flow against a backend run that is started and onboarded before each
 * test and stopped after. The first test drives the camera posting screens end to end. It answers
 * the camera and map requests itself and pauses the Choreographer so the closing animation only
 * advances with the looper clock. The category test taps through the category picker and posts the
 * resulting draft straight through the Jarvis API. The optionals tests build a house draft with no
 * photo directly in the PostingManager singleton. The static helpers collect Retrofit answers into
 * a list, poll for shown views, register a user into the session and find list rows by their text.
 * Later tests reuse these helpers.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.posting.CameraPostingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;
import unnamed.NavigationIntents;
import unnamed.PostingManager;
import unnamed.UserSession;

/**
 * The camera posting flow (a picture from the camera app) posts an ad that the app then finds; with no category
 * inferred, the category picker lists the categories and the one picked is posted; a house with no photo is not
 * available to post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Success and failure each add exactly one entry, so callers wait for a non-empty list and
     * then check its type; an error in place of the model fails the instanceof assertion and shows
     * in the message.
     */
    static <T> Callback<T> into(final List<Object> answer) {
        return new Callback<T>() {
            @Override public void success(T t, Response response) {
                answer.add(t);
            }

            @Override public void failure(RetrofitError error) {
                answer.add(error);
            }
        };
    }

    /** Idles the main looper until the view shows up in the activity (backend answers arrive through it). */
    static View await(Activity activity, int id) throws InterruptedException {
        // Up to 100 rounds with a 20 ms sleep each, about two seconds of sleeping; the view must
        // both exist and be shown, so one inflated but still hidden keeps the loop going.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(20);
        }
        // The id's resource entry name goes in the failure message instead of the raw integer.
        throw new AssertionError("view never shown: " + activity.getResources().getResourceEntryName(id));
    }

    static User register(String email) throws InterruptedException {
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getSmaugApi().registerUser("Ana", email, "secret1", null, "buenosaires.example.com.ar",
                new CallId(answer, CallType.REGISTER_USER), into(answer));
        // Up to 200 rounds of idling and 10 ms sleeps for the callback to add its one entry.
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(answer), !answer.isEmpty() && answer.get(0) instanceof User);
        // The registered user is put in the session before resetSession is called, and the same
        // User is returned for later calls that need its id.
        UserSession.saveUser((User) answer.get(0));
        ApiProvider.getInstance().resetSession();
        return (User) answer.get(0);
    }

    @Test
    public void cameraFlowPostsAnAdFoundAfterwards() throws Exception {
        register("ana@example.com");
        Activity posting = AppRun.follow(NavigationIntents.createPostingIntent(PostingOrigin.fromDrawer));
        // From the drawer origin, with nothing else set, the posting intent must land on the
        // camera posting screen.
        assertTrue(posting.getClass().getName(), posting instanceof CameraPostingActivity);

        // the camera app is outside the app: take_photo asks it for a picture, it writes one where asked and answers OK
        await(posting, R.id.take_photo).performClick();
        Intent camera = shadowOf(posting).getNextStartedActivityForResult().intent;
        // The started intent wraps the capture intent in EXTRA_INTENT, and that inner intent's
        // EXTRA_OUTPUT is the file the picture must be written to.
        Uri target = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(target.getPath())) {
            // A 64 by 48 bitmap compressed as JPEG at quality 90 stands for the photo the camera
            // would write.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture is already at the output path, so the OK answer carries an empty data
        // intent.
        shadowOf(posting).receiveResult(camera, Activity.RESULT_OK, new Intent());
        await(posting, R.id.select_photos).performClick();
        ((EditText) await(posting, R.id.posting_title)).setText("Samsung phone like new");
        await(posting, R.id.posting_title_button).performClick();
        ((EditText) await(posting, R.id.posting_price)).setText("2500");
        await(posting, R.id.posting_price_button).performClick();
        // a user with no coordinates picks the ad's place on the map screen, which answers with the best address
        await(posting, R.id.posting_change_map_container).performClick();
        Intent map = shadowOf(posting).getNextStartedActivity();
        // Other activity starts may be queued first; starts are skipped until one whose class name
        // contains "Map".
        while (map != null && !map.getComponent().getClassName().contains("Map")) {
            map = shadowOf(posting).getNextStartedActivity();
        }
        Address place = new Address(Locale.getDefault());
        place.setLatitude(-34.6037);
        place.setLongitude(-58.3816);
        // The map screen's answer is an Address under "best_address" with the ad's coordinates.
        shadowOf(posting).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("best_address", place));
        // the last step's wait animation loops until the ad is posted: frames only run when the clock is moved
        ShadowChoreographer.setPaused(true);
        await(posting, R.id.posting_publish_button).performClick();
        // Each round moves the paused clock by 50 ms of looper time, so 300 rounds give the
        // animation up to 15 simulated seconds to end with the activity finishing.
        for (int i = 0; i < 300 && !posting.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Intent shown = shadowOf(posting).getNextStartedActivity();
        // The started intent carrying navigateToMyAds holds the new item's id; -1 is returned only
        // if the extra is missing.
        while (shown != null && !shown.hasExtra("navigateToMyAds")) {
            shown = shadowOf(posting).getNextStartedActivity();
        }
        assertNotNull("no ad page opened after posting", shown);
        long itemId = shown.getLongExtra("navigateToMyAds", -1);

        List<Object> answer = new ArrayList<>();
        // The item is read back from the Smaug API to check what the server stored rather than
        // what the screen showed.
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(answer, CallType.ITEM_GET), into(answer));
        for (int i = 0; i < 300 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(answer), answer.get(0) instanceof Item);
        // The typed title "Samsung phone like new" comes back with each word capitalised.
        assertEquals("Samsung Phone Like New", ((Item) answer.get(0)).getTitle());
    }

    @Test
    public void thePickerListsTheCategoriesAndTheChoiceIsPosted() throws Exception {
        User user = register("ana@example.com");
        List<Object> answer = new ArrayList<>();
        // The catalog is fetched and put in CatalogManager, and a fresh draft is created in
        // PostingManager, before the picker opens.
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(answer, CallType.GET_CATALOG), into(answer));
        assertTrue(Accounts.until(() -> !answer.isEmpty()));
        CatalogManager.INSTANCE.setCatalog((Catalog) answer.get(0));
        PostingManager.INSTANCE.createPostingDraft();

        Activity picker = AppRun.follow(NavigationIntents.createPostingCategorySelectionIntent());
        // Each tap is retried until its row exists and takes the click; the parent category is
        // tapped first and then the child under it.
        assertTrue(Accounts.until(() -> tapRow(picker.getWindow().getDecorView(), "Electronics")));
        assertTrue(Accounts.until(() -> tapRow(picker.getWindow().getDecorView(), "Phones")));
        // Picking the child category finishes the picker.
        assertTrue(picker.isFinishing());

        // The rest of the draft is filled directly in PostingManager and posted through the API,
        // so only the category comes from the picker.
        PostingManager.INSTANCE.setTitle("telefono rojo");
        PostingManager.INSTANCE.setPrice(300);
        PostingManager.INSTANCE.setCurrencyValue(new CurrencyValue(1L, "$"));
        PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(-34.6037, -58.3816));
        PostingManager.INSTANCE.setUserId(user.getUserId());
        // The answer list is shared by all three calls and cleared before each, so get(0) is
        // always the newest answer.
        answer.clear();
        ApiProvider.getInstance().getJarvisApi().simplifiedPost(PostingManager.INSTANCE.getCompletePostingBody(),
                new CallId(answer, CallType.SIMPLIFIED_POST), into(answer));
        assertTrue(Accounts.until(() -> !answer.isEmpty()));
        long itemId = ((PostingResponse) answer.get(0)).getItemId();
        answer.clear();
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(answer, CallType.ITEM_GET), into(answer));
        assertTrue(Accounts.until(() -> !answer.isEmpty()));
        // Phones must come back as level-2 category 301.
        assertEquals(Integer.valueOf(301), ((Item) answer.get(0)).getCategoryLevel2Id());
    }

    @Test
    public void aHouseWithNoPhotoIsNotAvailableToPost() throws Exception {
        Activity optionals = houseOnTheOptionalsStep();
        // the optionals step's publish button posts only when the draft is available to post, else says what it lacks
        await(optionals, R.id.posting_publish_button).performClick();
        // The message text is waited for on screen rather than read from a field.
        List<String> shown = Browse.awaitShown(optionals, "Minimum posting photos: 1");
        assertTrue(shown.toString(), shown.contains("Minimum posting photos: 1"));
    }

    @Test
    public void aSurfaceTypedThenDeletedIsNotPosted() throws Exception {
        EditText surface = (EditText) await(houseOnTheOptionalsStep(), R.id.posting_optional);
        // Typing 120 and then clearing the field must leave no surface key in the posting body,
        // not an empty value.
        surface.setText("120");
        surface.setText("");
        assertNull(PostingManager.INSTANCE.getCompletePostingBody().getOptionals().get("surface"));
    }

    /** A house with no photo, its draft made as the earlier steps leave it, on the optionals step. */
    private static Activity houseOnTheOptionalsStep() throws Exception {
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(answer, CallType.GET_CATALOG), into(answer));
        assertTrue(Accounts.until(() -> !answer.isEmpty()));
        CatalogManager.INSTANCE.setCatalog((Catalog) answer.get(0));
        PostingManager.INSTANCE.createPostingDraft();
        PostingManager.INSTANCE.setCategoryId(2L); // Real Estate
        PostingManager.INSTANCE.setSubcategoryId(201L); // Houses for sale
        PostingManager.INSTANCE.setTitle("house with garden");
        PostingManager.INSTANCE.setPrice(90000);
        PostingManager.INSTANCE.setCurrencyValue(new CurrencyValue(1L, "$"));
        PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(-34.6037, -58.3816));
        // The draft is complete except for photos and optionals before the optionals screen opens.
        return AppRun.follow(NavigationIntents.createOptionalPostingIntent());
    }

    /** Lays the screen out on a phone's window and taps the list row that shows the name. */
    private static boolean tapRow(View root, String name) {
        // Only a view with no View parent is measured and laid out, at exactly 480 by 800;
        // recursive calls pass children, which have a View parent, so the layout is done once per
        // call from the root.
        if (root.getParent() == null || !(root.getParent() instanceof View)) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        if (root instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) root).getChildCount(); i++) {
                View row = ((RecyclerView) root).getChildAt(i);
                // The first matching row's performClick result is returned as is, so a row with no
                // click listener ends the search with false instead of trying later rows.
                if (shows(row, name)) return row.performClick();
            }
        }
        // Descends depth-first into every child, so lists nested anywhere in the tree are
        // searched.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapRow(((ViewGroup) root).getChildAt(i), name)) return true;
        }
        return false;
    }

    private static boolean shows(View view, String name) {
        // The whole text must equal the name exactly, so a row reading "Phones (3)" would not
        // match "Phones".
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), name)) return true;
        }
        return false;
    }
}
