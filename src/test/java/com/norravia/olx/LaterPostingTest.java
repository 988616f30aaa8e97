package com.norravia.olx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norravia.olx.ui.activities.ListingActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.syletia.panamera.app.seller.posting.views.PostingTextFieldView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.syletia.panamera.app.seller.posting.activities.MapLocationPickerActivity;
import com.syletia.panamera.data.seller.myads.MyAdsClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;
import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import di.AppComponent;
import helpers.FieldValidator;
import helpers.UserIdentity;
import navigation.ActivityRouter;
import olx.com.delorean.view.SelectView;
import unnamed.UserSession;
import utils.PermissionUtils2;

/** Posting: a new ad takes its category from the category step, its photo from the photos step (which won't go on without one; the photo is uploaded and the stand-in keeps it on the ad), its title, price and brand (picked in its dialog; the stand-in keeps it on the ad) from the attributes step (which refuses an empty title on its field), its place from the map picker, and is posted from the phone step at the end of the walk (a seller whose phone is verified just posts); one with its category given walks on through the attributes (the category's year, and its brand with the model under it, among them) to the location step, whose place comes from the map picker; editing an own ad (its intent) walks the steps on its draft (the ad's category and photo limits) and changes the ad; an unknown category is refused; a disabled own ad is republished from my ads; a step made again with its screen (a rotation), an open choice dialog with it, still works. */
@RunWith(RobolectricTestRunner.class)
public class LaterPostingTest {

    private AppRun run;

    /** The device holds one photo, which the app may read. */
    @Before
    public void photoOnTheDevice() throws Exception {
        Media.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(Media.file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils2.galleryPermission());
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void editingAnAdChangesItAndAnUnknownCategoryIsRefused() throws Exception {
        sellerWithPhone(new String[]{"Phone with a cracked screen"}, new int[]{100});

        Activity screen = AppRun.follow(ActivityRouter.editAdIntent(new AdItem("7", "999", null)));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.connection_error_title), ShadowToast.getTextOfLatestToast());

        MyAdItem ad = myAds().get(0);
        screen = AppRun.follow(ActivityRouter.editAdIntent(ad));
        assertEquals(20, FieldValidator.getInstance().getMaxPhotos());
        assertEquals(1, FieldValidator.getInstance().getMinPhotos());
        postWalk(screen, "title", "Phone with a new screen", "price", "120");
        List<MyAdItem> ads = myAds();
        assertEquals(1, ads.size());
        assertEquals(ad.getId(), ads.get(0).getId());
        assertEquals("Phone with a new screen", ads.get(0).getTitle());

        screen = AppRun.follow(ActivityRouter.editAdIntent(ads.get(0)));
        Button next = screen.findViewById(R.id.action_button);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        postFromAttributes(screen, "price", "130");
        assertEquals(ads.get(0).getPhotos(), myAds().get(0).getPhotos());
    }

    /** A disabled own ad shows the republish touchpoint in my ads; it posts the ad again (its title kept) through the posting walk. */
    @Test
    public void myAdsRepublishesADisabledAd() throws Exception {
        sellerWithPhone(new String[]{"Phone with a cracked screen"}, new int[]{100});
        MyAdItem ad = myAds().get(0);
        run.server.moderate(Long.parseLong(ad.getId()), "disabled", null);

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        home.findViewById(R.id.navigation_favorites).performClick();
        List<String> shown = Browse.awaitShown(home, home.getString(R.string.item_details_btn_republish));
        assertTrue(String.valueOf(shown), shown.contains(home.getString(R.string.my_ads_disabled_message_text)));
        home.findViewById(R.id.action_button).performClick();
        Activity screen = AppRun.follow(shadowOf(home).getNextStartedActivity());
        postWalk(screen, "price", "100");
        List<MyAdItem> ads = myAds();
        assertEquals(2, ads.size());
        assertEquals(ad.getTitle(), ads.get(0).getTitle());
        assertTrue(ads.get(0).statusIs("active"));
        assertTrue(ads.get(1).statusIs("disabled"));
    }

    /** A step the host made again (a rotation) still has what it works with, and so has a choice's dialog. */
    @Test
    public void eachStepIsMadeAgainWithItsScreen() throws Exception {
        sellerWithPhone(new String[0], new int[0]);
        for (PostingFlow.PostingFlowStep step : new PostingFlow.PostingFlowStep[]{
                PostingFlow.PostingFlowStep.CATEGORY, PostingFlow.PostingFlowStep.PHOTOS, PostingFlow.PostingFlowStep.ATTRIBUTES}) {
            Intent sell = ActivityRouter.getPostingIntent();
            PostingDraftRepository.INSTANCE.getPostingDraft().setCategoryId("301");
            ActivityController<PostingActivity> screen = Robolectric.buildActivity(PostingActivity.class, sell).setup();
            screen.get().onStepCompleted(step);
            shadowOf(Looper.getMainLooper()).idle();
            if (step == PostingFlow.PostingFlowStep.PHOTOS) {
                // the attributes step with its brand's dialog open, which is made again with its values
                assertTrue(Accounts.until(() -> screen.get().findViewById(R.id.attributes).findViewWithTag("brand") != null));
                screen.get().findViewById(R.id.attributes).findViewWithTag("brand").performClick();
            }
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            if (step == PostingFlow.PostingFlowStep.PHOTOS) {
                AlertDialog brand = (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("brand")).getDialog();
                assertTrue(brand.isShowing() && brand.getListView().getCount() > 0);
            }
        }
    }

    /** An onboarded seller with a phone and an ad for each title. */
    private void sellerWithPhone(String[] titles, int[] prices) throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Browse.postInBuenosAires(titles, prices);
        UserSession.setPhone("+54 911 5555 0101");
    }

    /** The user's own ads, newest first, as my ads lists them. */
    private static List<MyAdItem> myAds() {
        return AppComponent.Instances.getRetrofit().create(MyAdsClient.class).getAds(UserIdentity.getUserId(), "items", "0").blockingGet().data;
    }

    /** Walks the posting host's steps from the photos (the device's photo, the attributes given, a place) and posts. */
    private static void postWalk(Activity screen, String... attributes) throws Exception {
        photo(screen);
        postFromAttributes(screen, attributes);
    }

    /** The same from the attributes step on. */
    private static void postFromAttributes(Activity screen, String... attributes) throws Exception {
        attributes(screen, attributes);
        screen.findViewById(R.id.location_holder).performClick();
        pick(screen, -34.6037, -58.3816);
        screen.findViewById(R.id.post_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        ((Button) screen.findViewById(R.id.send_button)).performClick();
        awaitToast(screen.getString(R.string.posting_ad_posted));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewAdIsPostedAtTheEndOfTheWalkAndTheListingFindsIt() throws Exception {
        sellerWithPhone(new String[0], new int[0]);

        Activity screen = AppRun.follow(ActivityRouter.getPostingIntent());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(screen.getString(R.string.new_posting_title_header), toolbar.getTitle().toString());
        tap(screen, R.id.select_category_list, "Vehicles");
        assertEquals("Vehicles", toolbar.getTitle().toString());
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.new_posting_title_header), toolbar.getTitle().toString());
        tap(screen, R.id.select_category_list, "Electronics");
        assertEquals("Electronics", toolbar.getTitle().toString());
        tap(screen, R.id.select_another_category_list, "Phones");
        PostingDraft draft = PostingDraftRepository.INSTANCE.getPostingDraft();
        assertEquals("301", draft.getCategoryId());

        byte[] photo = photo(screen);
        attributes(screen, "title", "", "price", "250");
        assertEquals(screen.getString(R.string.new_posting_extra_attributes_title), toolbar.getTitle().toString());
        TextInputLayout title = (TextInputLayout) ((ViewGroup) screen.findViewById(R.id.title)).getChildAt(0);
        assertEquals(screen.getString(R.string.field_validations_mandatory_field_error_message), String.valueOf(title.getError()));

        attributes(screen, "title", "Phone with its charger", "price", "250", "brand", "Samsung");
        assertEquals(screen.getString(R.string.confirm_item_location), toolbar.getTitle().toString());
        assertEquals("samsung", draft.getFields().get("brand").getValue());
        assertEquals("Phone with its charger", draft.getTitle());
        assertEquals("250", draft.getPrice());
        screen.findViewById(R.id.location_holder).performClick();
        pick(screen, -34.6037, -58.3816);
        screen.findViewById(R.id.post_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button postNow = screen.findViewById(R.id.send_button);
        assertEquals(screen.getString(R.string.new_posting_attributes_post_now), postNow.getText().toString());
        postNow.performClick();
        awaitToast(screen.getString(R.string.posting_ad_posted));
        assertTrue(screen.isFinishing());

        ActivityController<ListingActivity> listing = Robolectric.buildActivity(ListingActivity.class, ActivityRouter.categoryIntent("301")).setup();
        List<String> shown = Browse.awaitShown(listing.get(), "Phone with its charger");
        assertTrue(String.valueOf(shown), shown.contains("Phone with its charger"));
        String found = read(run.server.smaugBaseUrl() + "/items?categoryId=301&searchTerm=charger");
        assertTrue(found, found.contains("\"value\":\"Samsung\",\"key\":\"samsung\""));
        Matcher image = Pattern.compile("\"thumbnail\":\"([^\"]+)\"").matcher(found);
        assertTrue(image.find());
        assertArrayEquals(photo, read(image.group(1)).getBytes("ISO-8859-1"));
        // left, the listing stops taking answers (a later one would reach it in the next test)
        listing.pause().stop().destroy();
    }

    /** The device's photos as the media store lists them: one file under the app's cache. */
    public static class Media extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "bucket_display_name"});
            rows.addRow(new Object[]{1L, file.getPath(), "image/jpeg", "Camera"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** On the photos step (Next off while it has no photo), picks the device's photo on the grid and goes on; its bytes. */
    private static byte[] photo(Activity screen) throws Exception {
        ViewGroup grid = screen.findViewById(R.id.grid);
        for (int i = 0; i < 100 && grid.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Browse.shown(screen);
        }
        Button next = screen.findViewById(R.id.action_button);
        assertFalse(next.isEnabled());
        grid.getChildAt(2).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Files.readAllBytes(Media.file.toPath());
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    /** Types the values into the attributes step's fields (by key, once its rules are loaded; a select field's is picked in its dialog, a nested one after the one it is under: "Toyota/Corolla") and taps Next. */
    private static void attributes(Activity screen, String... keysAndValues) throws InterruptedException {
        ViewGroup fields = screen.findViewById(R.id.attributes);
        for (int i = 0; i < 100 && fields.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            View field = screen.getWindow().getDecorView().findViewWithTag(keysAndValues[i]);
            if (field instanceof SelectView) {
                field.performClick();
                for (String value : keysAndValues[i + 1].split("/")) {
                    shadowOf(Looper.getMainLooper()).idle();
                    ListView values = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                    for (int v = 0; v < values.getCount(); v++) {
                        if (value.equals(values.getItemAtPosition(v))) {
                            values.performItemClick(null, v, v);
                        }
                    }
                }
            } else {
                ((PostingTextFieldView) field).getEditText().setText(keysAndValues[i + 1]);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.next_btn).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Confirms the point under the pin of the map picker that the screen opened, and hands its answer back to the screen. */
    private static void pick(Activity screen, double latitude, double longitude) {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        FragmentActivity picker = Robolectric.buildActivity(MapLocationPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapLocationPickerTest map = new MapLocationPickerTest();
        ((OnMapReadyCallback) picker.getSupportFragmentManager().getFragments().get(0)).onMapReady(map.map());
        map.camera[0] = new CameraPosition(new LatLng(latitude, longitude), 14, 0, 0);
        picker.findViewById(R.id.posting_map_button).performClick();
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(Activity screen, int list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Browse.tap(screen, list, text);
    }

    @Test
    public void aNewAdWithItsCategoryGivenTakesItsLocationFromTheMapPicker() throws Exception {
        run = AppRun.start();
        ActivityRouter.editAdIntent(new AdItem("7", "101", null));
        Intent sell = ActivityRouter.getPostingIntent();
        PostingDraft draft = PostingDraftRepository.INSTANCE.getPostingDraft();
        assertNull(draft.getCategoryId());
        draft.setCategoryId("101");
        AppRun.onboard();

        Activity screen = AppRun.follow(sell);
        photo(screen);
        attributes(screen, "title", "Car in good state", "price", "9000", "year", "2015", "carbrand", "Toyota/Corolla");
        assertEquals("2015", draft.getFields().get("year").getValue());
        assertEquals("toyota", draft.getFields().get("carbrand").getValue());
        assertEquals("corolla", draft.getFields().get("carmodel").getValue());
        assertEquals(screen.getString(R.string.confirm_item_location), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        Button next = screen.findViewById(R.id.post_btn);
        assertFalse(next.isEnabled());

        screen.findViewById(R.id.location_holder).performClick();
        pick(screen, 19.1, 72.8);
        assertTrue(next.isEnabled());

        next.performClick();
        assertEquals(19.1, draft.getLocation().getLocation().getLatitude(), 1e-9);
        assertTrue(draft.getCompletedSteps().contains(PostingFlow.PostingFlowStep.LOCATION));

        // A place the draft holds is only changed once the seller confirms it.
        screen.findViewById(R.id.location_holder).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapLocationPickerActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
