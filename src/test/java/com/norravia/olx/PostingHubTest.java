package com.norravia.olx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norravia.olx.ui.activities.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.NavigationIntents;

/** J15: a deep link to posting opens the posting hub with its step list, whatever the publish flag says. */
@RunWith(RobolectricTestRunner.class)
public class PostingHubTest {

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

    @Test
    public void deepLinkOpensThePostingHub() throws Exception {
        Activity screen = AppRun.follow(NavigationIntents.createPublishDeeplinkIntent());

        assertTrue(screen.getClass().getName(), screen instanceof PublishActivity);
        List<Fragment> shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0).getClass().getSimpleName().equals("PublishFragment") && shown.get(0).getView() != null);
    }
}
