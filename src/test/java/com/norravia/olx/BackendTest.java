/*
 * Robolectric tests that call the app's own Retrofit API classes against the local server from
 * AppRun, then check what HomeActivity shows. postBicycleInRosario registers a user and posts one
 * item through PostingManager. homeIn sets the session's location, launches the app and polls the
 * laid-out screen's texts until the awaited title and the categories appear. Each Retrofit
 * callback stores its result or error in a list, which await polls while idling the main looper.
 * The icon test renders the category icons and compares every pair of them.
 */
package com.norravia.olx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.views.HomeCategoryItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;
import unnamed.PostingManager;
import unnamed.UserSession;

/** Home shows the seed's categories, each by an icon of its own, and an item posted to the stand-in through the app's own API classes. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /** Runs main-looper tasks until the call answered (Retrofit runs the HTTP call on its own thread). */
    private static <T> T await(List<T> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds; each idle runs the callback once
        // Retrofit has posted it to the main thread. The first answer may be a RetrofitError, so
        // callers check its type.
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in", !answer.isEmpty());
        return answer.get(0);
    }

    /**
     * Success and failure both add to the list, so await stops either way; a failure stores the
     * RetrofitError itself.
     */
    private static <T> Callback<T> into(final List<Object> answer) {
        return new Callback<T>() {
            @Override public void success(T t, Response response) {
                answer.add(t);
            }

            @Override public void failure(RetrofitError error) {
                answer.add(error);
            }
        };
    }

    /**
     * Walks the tree depth-first and collects the text of shown TextViews, plus the name of each
     * category cell that has one.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof HomeCategoryItemView && ((HomeCategoryItemView) view).getCategory().getName() != null) {
            out.add(((HomeCategoryItemView) view).getCategory().getName()); // home shows a category as its icon
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Registers as AuthRequestHandler does (name, email, password, country code, region url) and posts as LastPostingStepFragment does. */
    private String postBicycleInRosario() throws Exception {
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getSmaugApi().registerUser("Ana", "ana@example.com", "secret1", null, "rosario.example.com.ar",
                new CallId(this, CallType.REGISTER_USER), into(answer));
        // A registration that fails comes back as a RetrofitError, and the assertion message then
        // prints it.
        Object registered = await(answer);
        assertTrue(String.valueOf(registered), registered instanceof User);
        UserSession.saveUser((User) registered);
        ApiProvider.getInstance().resetSession();

        PostingManager.INSTANCE.createPostingDraft();
        PostingManager.INSTANCE.setTitle("bicicleta de carrera");
        PostingManager.INSTANCE.setPrice(15000);
        PostingManager.INSTANCE.setCurrencyValue(new CurrencyValue(1L, "$"));
        PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(-32.9442, -60.6505));
        // Category 3 with subcategory 301 follows the same numbering Browse uses, where the
        // category is the subcategory id divided by 100.
        PostingManager.INSTANCE.setCategoryId(3L);
        PostingManager.INSTANCE.setSubcategoryId(301L);
        PostingManager.INSTANCE.setUserId(((User) registered).getUserId());
        answer.clear();
        ApiProvider.getInstance().getJarvisApi().simplifiedPost(PostingManager.INSTANCE.getCompletePostingBody(),
                new CallId(this, CallType.SIMPLIFIED_POST), into(answer));
        Object posted = await(answer);
        assertTrue(String.valueOf(posted), posted instanceof PostingResponse);
        assertNotNull(((PostingResponse) posted).getItemId());
        // Returns the standardized title, since that is the form home lists, not the raw
        // "bicicleta de carrera".
        return PostingManager.INSTANCE.getStandardizeTitle();
    }

    /** Starts the app in the city (as seed.json has it) and returns the category names and feed texts home shows once it has them. */
    private static List<String> homeIn(Country country, City city, String awaited) throws Exception {
        // The location is set before the launch, so home loads the categories and feed for that
        // city.
        UserSession.setLocation(new ResolvedLocation(country, null, city, null));
        Activity home = AppRun.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(home.getClass().getName(), home instanceof HomeActivity);
        List<String> shown = new ArrayList<>();
        // Up to 100 rounds of 20 ms each, until both the awaited title and "Vehicles" are shown;
        // when awaited is null, contains(null) stays false and all 100 rounds run.
        for (int i = 0; i < 100 && !(shown.contains(awaited) && shown.contains("Vehicles")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = home.getWindow().getDecorView();
            // Laying out at a fixed 480 x 4000 makes the RecyclerViews bind their rows, so texts
            // can find them.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            // The listing's texts are collected first, and the category names are appended to the
            // same list.
            shown = texts(home.findViewById(R.id.home_categories), texts(home.findViewById(R.id.recycler_view_home_listing), new ArrayList<String>()));
            Thread.sleep(20);
        }
        // All three seed categories must show whatever the city is.
        assertTrue(shown.toString(), shown.contains("Vehicles") && shown.contains("Real Estate") && shown.contains("Electronics"));
        return shown;
    }

    @Test
    public void homeShowsSeedCategoriesAndAnItemPostedThroughTheApp() throws Exception {
        String title = postBicycleInRosario();

        List<String> shown = homeIn(new Country(1, "Argentina", "www.example.com.ar", null),
                new City(141, "Rosario", "rosario.example.com.ar", null, new Coordinates(-32.9442, -60.6505)), title);

        assertTrue(shown.toString(), shown.contains(title));
    }

    @Test
    public void homeInAnotherCountryShowsTheCategoriesButNotTheItem() throws Exception {
        String title = postBicycleInRosario();

        // Montevideo is in another country, so the item posted in Rosario must not appear.
        List<String> shown = homeIn(new Country(2, "Uruguay", "www.example.com.uy", null),
                new City(211, "Montevideo", "montevideociudad.example.com.uy", null, new Coordinates(-34.9011, -56.1645)), null);

        assertFalse(shown.toString(), shown.contains(title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsEachCategoryByAnIconOfItsOwn() throws Exception {
        AppRun.onboard();
        Activity home = AppRun.follow(StartTest.launcher());
        List<Bitmap> icons = new ArrayList<>();
        // Polls until exactly four category icons have loaded; the list is cleared on each round
        // so icons are not counted twice.
        assertTrue(Accounts.until(() -> {
            icons.clear();
            Accounts.texts(home); // lays the screen out
            return icons(home.findViewById(R.id.home_categories), icons).size() == 4;
        }));

        // Compares each pair once; with four icons, that is six comparisons.
        for (int i = 0; i < icons.size(); i++) {
            for (int j = i + 1; j < icons.size(); j++) {
                assertFalse(i + " and " + j + " look the same", icons.get(i).sameAs(icons.get(j)));
            }
        }
    }

    /** The loaded icons of the category cells under the view, once it is laid out. */
    private static List<Bitmap> icons(View view, List<Bitmap> out) {
        if (view instanceof HomeCategoryItemView) {
            ImageView image = view.findViewById(R.id.category_image);
            // Only named cells whose image is already a BitmapDrawable are counted, so drawables
            // that are not bitmaps are skipped until their bitmap loads.
            if (((HomeCategoryItemView) view).getCategory().getName() != null && image.getDrawable() instanceof BitmapDrawable) {
                out.add(((BitmapDrawable) image.getDrawable()).getBitmap());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            icons(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
