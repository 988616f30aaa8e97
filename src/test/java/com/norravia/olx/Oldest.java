package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.norravia.olx.activity.item.Details;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.PostedItem;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;
import com.norravia.olx.smaug.model.City;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.smaug.model.State;
import com.norravia.olx.util.Listable;

import com.norravia.smaug.api.model.UploadedImages;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiProvider;

/** The oldest screens' test steps: the location their pickers leave, ads posted in Buenos Aires, and the screen an activity starts. */
final class Oldest {

    private Oldest() {
    }

    /**
     * What ChooseCountry, ChooseState and ChooseCity leave: Argentina, Capital Federal, Buenos Aires. The ad page's
     * static cache is emptied too: each test's stand-in numbers its ads from 1000 again.
     */
    static void locate() throws Exception {
        Field cache = Details.class.getDeclaredField("itemCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppConfig.saveLocation(RuntimeEnvironment.getApplication(), new Country2("1", "Argentina", "es"),
                new State(11, "Capital Federal"), new City(111, "Buenos Aires"), null, null);
    }

    /** Posts an ad in Phones in Buenos Aires through the app's posting client, with its brand; returns its id. */
    static long postPhone(String title, String brand, int price) {
        return postPhone(title, brand, price, "seller@example.com", null);
    }

    /** The same, by the seller with this e-mail, with these uploaded images (comma-separated ids, or null). */
    static long postPhone(String title, String brand, int price, String email, String images) {
        return postPhone(title, brand, price, email, images, "111");
    }

    /** The same, in the city with this id. */
    static long postPhone(String title, String brand, int price, String email, String images, String city) {
        Parameters p = new Parameters();
        p.addField("title", title);
        p.addField("description", title + ", as good as new");
        p.addField("category.id", "301");
        p.addField("location", city);
        p.addField("email", email);
        p.addField("images", images);
        p.addField("contactName", "Sol");
        p.addField("priceC", String.valueOf(price));
        p.addField("brand", brand);
        PostedItem posted = ApiProvider.getInstance().getLegacySmaugApi().addItem(null, p);
        assertTrue(posted.getStatusMessage(), posted.isSuccess());
        return posted.getId();
    }

    /** Uploads a small PNG through the first Smaug client, as the posting steps do; returns its id. */
    static String uploadImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadedImages uploaded = SmaugApi.getInstance().addImage(file);
        assertTrue(uploaded.getStatusMessage(), uploaded.isSuccess());
        return uploaded.toString();
    }

    /** Idles until the screen has started another activity, and opens that one. */
    static Activity next(Activity screen) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        assertTrue(screen.getClass().getSimpleName() + " opened nothing", next != null);
        return AppRun.follow(next);
    }

    /** The titles of the ads a list shows. */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Listable) out.add(((Listable) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /** Idles the main looper until the condition holds (or gives up). */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
