package com.norravia.olx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import navigation.ActivityRouter;

/** J36, an ad's page: a feed row opens it, and it shows the whole ad from the backend (its description too). */
@RunWith(RobolectricTestRunner.class)
public class LaterAdDetailsTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void aFeedRowOpensTheAdWithItsTitlePriceAndDescription() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Oldest.postPhone("Phone Gamma", "apple", 700);

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, "Phone Gamma");
        assertTrue(String.valueOf(shown), shown.contains("Phone Gamma"));
        String price = shown.get(shown.indexOf("Phone Gamma") - 1);
        ((RecyclerView) home.findViewById(R.id.feed_list)).getChildAt(0).performClick();

        Activity page = AppRun.follow(shadowOf(home).getNextStartedActivity());
        shown = Browse.awaitShown(page, "Phone Gamma", price, "Phone Gamma, as good as new");
        assertTrue(String.valueOf(shown), shown.containsAll(Arrays.asList("Phone Gamma", price, "Phone Gamma, as good as new")));
    }
}
