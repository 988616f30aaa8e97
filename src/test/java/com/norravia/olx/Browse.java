/*
 * Shared static steps for browse tests: posting ads as a newly registered Buenos Aires seller
 * through the app's Retrofit API classes, and reading or tapping the texts a screen shows. Posting
 * waits through await, which idles the main looper until a callback has filled the answer list.
 * shown lays out the decor view at a fixed size and then walks its tree. awaitShown polls shown
 * until the texts appear. tap finds a TextView by its exact text and climbs to its RecyclerView
 * row to click it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;
import unnamed.PostingManager;
import unnamed.UserSession;

/** Browse jobs' test steps: ads posted in Buenos Aires through the app's API classes, and the texts a screen shows. */
final class Browse {

    private Browse() {
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper so the callback can run; it asserts
     * that some answer arrived and returns the first one.
     */
    private static Object await(final List<Object> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in", !answer.isEmpty());
        return answer.get(0);
    }

    /**
     * Both outcomes add to the list: a success adds the body and a failure adds the RetrofitError.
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

    /** Registers a seller, then posts each title (price alike) in Electronics > Phones as the last posting step does. */
    static List<String> postInBuenosAires(String[] titles, int[] prices) throws Exception {
        return postInBuenosAires(titles, prices, null);
    }

    /** The same, each title in its subcategory (its id over 100 is its category's). */
    static List<String> postInBuenosAires(String[] titles, int[] prices, int[] subcategories) throws Exception {
        // A single seller is registered for each call, and every title is posted by that seller.
        List<String> posted = new ArrayList<>();
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getSmaugApi().registerUser("Ana", "ana@example.com", "secret1", null, "buenosaires.example.com.ar",
                new CallId(Browse.class, CallType.REGISTER_USER), into(answer));
        User user = (User) await(answer);
        UserSession.saveUser(user);
        ApiProvider.getInstance().resetSession();
        // prices, and subcategories when given, are indexed like titles, so they need at least as
        // many entries as titles.
        for (int i = 0; i < titles.length; i++) {
            PostingManager.INSTANCE.createPostingDraft();
            PostingManager.INSTANCE.setTitle(titles[i]);
            PostingManager.INSTANCE.setPrice(prices[i]);
            PostingManager.INSTANCE.setCurrencyValue(new CurrencyValue(1L, "$"));
            PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(-34.6037, -58.3816));
            // Integer division gives the category: 301 gives category 3, and 1205 would give 12.
            long subcategory = subcategories == null ? 301L : subcategories[i];
            PostingManager.INSTANCE.setCategoryId(subcategory / 100);
            PostingManager.INSTANCE.setSubcategoryId(subcategory);
            PostingManager.INSTANCE.setUserId(user.getUserId());
            // Clearing the list before each post keeps the previous post's answer from ending this
            // one's wait.
            answer.clear();
            ApiProvider.getInstance().getJarvisApi().simplifiedPost(PostingManager.INSTANCE.getCompletePostingBody(),
                    new CallId(Browse.class, CallType.SIMPLIFIED_POST), into(answer));
            // Any answer that is not a RetrofitError counts as a successful post.
            assertTrue(String.valueOf(answer), !(await(answer) instanceof RetrofitError));
            // The standardized title is returned because that is what screens list, and it may
            // differ from the given title.
            posted.add(PostingManager.INSTANCE.getStandardizeTitle());
        }
        return posted;
    }

    /** The texts shown on screen, in layout order, once the screen is laid out. */
    static List<String> shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // A fixed 480 x 4000 layout makes lists bind their rows, so their texts are found in
        // layout order.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root, new ArrayList<String>());
    }

    private static List<String> texts(View view, List<String> out) {
        // Hidden TextViews are skipped, but the walk still enters every ViewGroup.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Idles the main looper until the screen shows all the texts (or gives up), and returns what it shows. */
    static List<String> awaitShown(Activity screen, String... texts) throws InterruptedException {
        List<String> shown = shown(screen);
        // Gives up after 100 rounds of 20 ms without asserting, so the caller must check the list
        // it gets back.
        for (int i = 0; i < 100 && !shown.containsAll(java.util.Arrays.asList(texts)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = shown(screen);
        }
        return shown;
    }

    /** Taps the row of the list that shows the text. */
    static void tap(Activity screen, int list, String text) {
        // Laying out first makes the list's rows exist before the search.
        shown(screen);
        // The text must be shown somewhere under the list, since find yields null when it is not.
        View view = find(screen.findViewById(list), text);
        // Climbs to the direct child of the RecyclerView, the row view that handles the tap.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // Depth-first, with the first exact match winning; contentEquals compares the characters
        // of the CharSequence, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no TextView under the view has exactly this text.
        return null;
    }
}
