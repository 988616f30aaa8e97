package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;
import unnamed.PostingManager;
import unnamed.UserSession;

/** Users and ads made through the app's own API classes, as registration and posting make them; the user is kept as the session. */
final class Accounts {

    private Accounts() {
    }

    static <T> T await(List<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in", !answer.isEmpty());
        return answer.get(0);
    }

    static <T> Callback<T> into(final List<Object> answer) {
        return new Callback<T>() {
            @Override public void success(T t, Response response) {
                answer.add(t == null ? "ok" : t);
            }

            @Override public void failure(RetrofitError error) {
                answer.add(error);
            }
        };
    }

    /**
     * What a device does for the screens: starts the Facebook SDK through its manifest provider and connects
     * their bindService to the app's DataService. Robolectric does neither by itself.
     */
    static void deviceServices() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norravia.olx.FacebookInitProvider");
        DataService service = Robolectric.buildService(DataService.class).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataService.class), service.onBind(null));
    }

    /** Registers (as AuthRequestHandler does) and keeps the user as the session. */
    static User signUp(String name, String email) throws InterruptedException {
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getSmaugApi().registerUser(name, email, "secret1", null, "buenosaires.example.com.ar",
                new CallId(new Object(), CallType.REGISTER_USER), into(answer));
        Object registered = await(answer);
        assertTrue(String.valueOf(registered), registered instanceof User);
        UserSession.saveUser((User) registered);
        ApiProvider.getInstance().resetSession();
        return (User) registered;
    }

    /** What logging out leaves: no user, no session token. */
    static void signOut() {
        UserSession.saveUser(null);
        UserSession.setSessionToken(null);
        ApiProvider.getInstance().resetSession();
    }

    /** Posts an ad for the session's user as LastPostingStepFragment does; answers its id. */
    static long post(User user, String title) throws InterruptedException {
        PostingManager.INSTANCE.createPostingDraft();
        PostingManager.INSTANCE.setTitle(title);
        PostingManager.INSTANCE.setPrice(15000);
        PostingManager.INSTANCE.setCurrencyValue(new CurrencyValue(1L, "$"));
        PostingManager.INSTANCE.setPostingCoordinates(new Coordinates(-34.6037, -58.3816));
        PostingManager.INSTANCE.setCategoryId(3L);
        PostingManager.INSTANCE.setSubcategoryId(301L);
        PostingManager.INSTANCE.setUserId(user.getUserId());
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().simplifiedPost(PostingManager.INSTANCE.getCompletePostingBody(),
                new CallId(new Object(), CallType.SIMPLIFIED_POST), into(answer));
        Object posted = await(answer);
        assertTrue(String.valueOf(posted), posted instanceof PostingResponse);
        return ((PostingResponse) posted).getItemId();
    }

    /** The texts shown on the screen, after laying it out on a tall window. */
    static java.util.List<String> texts(android.app.Activity screen) {
        android.view.View root = screen.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root, new ArrayList<String>());
    }

    private static List<String> texts(android.view.View view, List<String> out) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Runs main-looper tasks until the condition holds (answers from the stand-in come through Retrofit's thread). */
    static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
