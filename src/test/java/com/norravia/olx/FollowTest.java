/*
 * Tests the followers/following screen. FollowContainerFragment has no host activity of its own
 * here, so NetworkHost provides one. Follow relations are created straight on the test backend
 * with HTTP POSTs, and the tabs are then found by walking each fragment's child fragments for
 * FollowListFragment instances. Rows are read after forcing a layout, and clicking a row's action
 * unfollows. Each test starts the backend itself and stopBackend stops it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.smaug.model.User;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import olx.com.delorean.view.follow.FollowContainerFragment;
import olx.com.delorean.view.follow.FollowListFragment;

/** Followers and following: the network's tabs list them from the stand-in; unfollowing drops a user from following. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /** The screen of a user's network, which the program leaves to a host it doesn't hold. */
    public static class NetworkHost extends BaseFragmentActivity {
        /**
         * Applies the app theme before super.onCreate so the fragment's views inflate with it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.LaterTheme);
            super.onCreate(savedInstanceState);
            // On a recreation the fragment manager restores the container itself; adding it again
            // would leave two containers.
            if (savedInstanceState == null) {
                showFragment(new FollowContainerFragment(), false);
            }
        }
    }

    /**
     * Backend of the current test, assigned at the start of each test method.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Makes user follow followed with a POST to users/{user}/following/{followed} on the backend
     * and requires HTTP 200; no screen is involved.
     */
    private void follow(User user, User followed) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(run.server.panameraBaseUrl() + "users/" + user.getUserId()
                + "/following/" + followed.getUserId()).openConnection();
        http.setRequestMethod("POST");
        assertEquals(200, http.getResponseCode());
    }

    /**
     * Returns the RecyclerView of the tab whose "following" argument equals the flag (true for
     * following, false for followers), searching every child fragment of every top-level fragment;
     * it returns null until that tab has a view, and callers poll on that.
     */
    private static RecyclerView list(NetworkHost screen, boolean following) {
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : host.getChildFragmentManager().getFragments()) {
                if (tab instanceof FollowListFragment && tab.getView() != null && tab.requireArguments().getBoolean("following") == following) {
                    return tab.getView().findViewById(R.id.follow_list);
                }
            }
        }
        return null;
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out; the 1000x1000 box gives
     * room for the first rows, and position is a child index, not an adapter position.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsFollowersAndFollowingAndUnfollows() throws Exception {
        // Me follows Ana and Bob follows me, so following should list only Ana and followers only
        // Bob.
        run = AppRun.start();
        User ana = Accounts.signUp("Ana Friend", "ana.follow@example.com");
        User bob = Accounts.signUp("Bob Friend", "bob.follow@example.com");
        User me = Accounts.signUp("Me Follower", "me.follow@example.com");
        follow(me, ana);
        follow(bob, me);

        // The "my_network_list" extra is set to "following" for the screen.
        NetworkHost screen = Robolectric.buildActivity(NetworkHost.class,
                new Intent().putExtra("my_network_list", "following")).setup().get();
        // Polls until the following tab exists and its adapter holds exactly the one followed
        // user.
        assertTrue(Accounts.until(() -> list(screen, true) != null && list(screen, true).getAdapter().getItemCount() == 1));
        RecyclerView following = list(screen, true);
        assertEquals("Ana Friend", row(following, 0, R.id.follow_name));

        // The row's action button unfollows Ana; the count going to 0 shows the list refreshed
        // after the call.
        following.getChildAt(0).findViewById(R.id.follow_action).performClick();
        assertTrue(Accounts.until(() -> following.getAdapter().getItemCount() == 0));
        // With no rows left, the first child of follow_empty_container must be visible.
        View empty = ((ViewGroup) ((View) following.getParent()).findViewById(R.id.follow_empty_container)).getChildAt(0);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The followers tab is looked up again each time it is checked, since it may not be
        // created yet.
        assertTrue(Accounts.until(() -> list(screen, false) != null && list(screen, false).getAdapter().getItemCount() == 1));
        assertEquals("Bob Friend", row(list(screen, false), 0, R.id.follow_name));
    }

    /** After a rotation the pager shows the tabs it restored: unfollowing from them still drops the user from following. */
    @Test
    public void unfollowingAfterARotationDropsTheUser() throws Exception {
        // Only one relation: Me follows Cleo.
        run = AppRun.start();
        User cleo = Accounts.signUp("Cleo Friend", "cleo.follow@example.com");
        User me = Accounts.signUp("Me Rotated", "me.rotated@example.com");
        follow(me, cleo);

        ActivityController<NetworkHost> screen = Robolectric.buildActivity(NetworkHost.class,
                new Intent().putExtra("my_network_list", "following")).setup();
        // Waits for the first load, so the rotation happens with a filled list.
        assertTrue(Accounts.until(() -> list(screen.get(), true) != null && list(screen.get(), true).getAdapter().getItemCount() == 1));
        // recreate destroys the activity and builds a new one from the saved state, so
        // screen.get() returns a new instance and the tabs are restored.
        screen.recreate();
        // The list must load again in the restored tab.
        assertTrue(Accounts.until(() -> list(screen.get(), true) != null && list(screen.get(), true).getAdapter().getItemCount() == 1));
        // Taken after the rotation, so the click below reaches the restored tab, not the old one.
        RecyclerView following = list(screen.get(), true);
        assertEquals("Cleo Friend", row(following, 0, R.id.follow_name));
        following.getChildAt(0).findViewById(R.id.follow_action).performClick();
        assertTrue(Accounts.until(() -> following.getAdapter().getItemCount() == 0));
    }
}
