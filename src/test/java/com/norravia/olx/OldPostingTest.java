/*
 * Drives the ad posting wizard. Post_ad gets one image from a gallery provider and one from a
 * camera result. The screens then go through location, category and description, and a post
 * without a title is retried with one. The ad id on the Congratulations screen is read back
 * through SmaugApi, and a Listings search for "Delta" must find it. Gallery answers every query
 * with a single row pointing at an 8×8 PNG it writes into the cache dir.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.activity.Listings;
import com.norravia.olx.activity.post.ChooseCategory;
import com.norravia.olx.activity.post.ChooseLocation;
import com.norravia.olx.activity.post.Congratulations;
import com.norravia.olx.activity.post.Description;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.smaug.SmaugApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Post_ad, ChooseLocation, ChooseCategory and Description post an ad with a gallery photo and a camera's (scaled down),
 * which the listings then find; an empty title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPostingTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        Oldest.locate();
        // adModel is static, so images chosen in an earlier test would stay in it and break the
        // image counts below.
        Post_ad.adModel = null;
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /** A gallery holding one small photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, columns and selection. Each call rewrites the PNG and returns one row
         * whose MediaStore DATA column holds the file's path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // query cannot throw checked exceptions, so a failed write is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // Reports image/png for any uri.
            return "image/png";
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void postAnAdWithAPhoto() throws Exception {
        // Main's post button
        Activity post = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Post_ad.class));
        // Tapping the first image slot opens a dialog that offers choosing or taking a photo.
        post.findViewById(R.id.image_1).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btnChoose).performClick();
        // the gallery answers with a picture it holds
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The provider is registered before the result arrives, so when the app queries the
        // returned content uri, it reaches Gallery.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(1, Post_ad.adModel.getImages().size());
        // the camera writes its full-size photo where it is told, on the device's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera step needs external storage mounted, which is set just above.
        post.findViewById(R.id.image_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTake).performClick();
        // The camera intent carries EXTRA_OUTPUT, the file uri the app reads the photo from. The
        // test writes a 2048×1536 JPEG there itself, then returns RESULT_OK with an empty intent.
        Intent camera = shadowOf(post).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(2, Post_ad.adModel.getImages().size());
        post.findViewById(R.id.btnNext).performClick();

        Activity location = Oldest.next(post);
        assertTrue(location instanceof ChooseLocation);
        // The text comes from the location saved by Oldest.locate, city first and then state.
        assertEquals("Buenos Aires, Capital Federal", ((TextView) location.findViewById(R.id.current_location)).getText().toString());
        location.findViewById(R.id.btnNext).performClick();

        Activity category = Oldest.next(location);
        assertTrue(category instanceof ChooseCategory);
        ListView list = category.findViewById(R.id.list_view);
        // Waits for the four top-level rows to load.
        Oldest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 2 replaces the rows with its subcategories. The first of those must be Phones, which
        // row 0 then picks.
        shadowOf(list).performItemClick(2);
        assertEquals("Phones", list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);

        Activity description = Oldest.next(category);
        assertTrue(description instanceof Description);
        // The form may show its post button only after loading, so it waits for the button.
        Oldest.await(() -> description.findViewById(R.id.btnPost).isShown());
        ((TextView) description.findViewById(R.id.post_description)).setText("Barely used, with its box");
        ((TextView) description.findViewById(R.id.post_email)).setText("dana@example.com");
        description.findViewById(R.id.btnPost).performClick();
        // After a refused post the button shows again, and the screen must still be open.
        Oldest.await(() -> description.findViewById(R.id.btnPost).isShown());
        assertFalse("an empty title is refused", description.isFinishing());

        ((TextView) description.findViewById(R.id.post_title)).setText("Phone Delta");
        description.findViewById(R.id.btnPost).performClick();
        Activity done = Oldest.next(description);
        assertTrue(done instanceof Congratulations);
        // The new ad's id arrives as item_id on the Congratulations intent. If it is missing, the
        // id is 0.
        long id = done.getIntent().getLongExtra("item_id", 0);
        // Reads the ad back from the backend, to check that the title and both images were
        // actually posted.
        Item posted = SmaugApi.getInstance().getItem(id);
        assertEquals("Phone Delta", posted.getTitle());
        assertEquals(2, posted.getImages().size());

        // Main's search box
        Activity listings = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), Listings.class).putExtra("search_query", "Delta"));
        ListView rows = listings.findViewById(android.R.id.list);
        // Search results arrive asynchronously, and titles counts only Listable rows.
        Oldest.await(() -> Oldest.titles(rows).size() == 1);
        assertEquals("[Phone Delta]", Oldest.titles(rows).toString());
    }
}
