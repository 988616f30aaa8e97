package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import navigation.ActivityRouter;

/** J33, the later home: its feed tab lists the ads near the user from the backend, newest first; sell starts posting. */
@RunWith(RobolectricTestRunner.class)
public class LaterHomeTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void feedShowsTheAdsNearTheUserAndSellStartsPosting() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        List<String> posted = Browse.postInBuenosAires(new String[]{"Bike", "Guitar"}, new int[]{1500, 800});

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        List<String> shown = Browse.awaitShown(home, posted.get(0), posted.get(1));
        assertTrue(String.valueOf(shown), shown.indexOf(posted.get(1)) >= 0 && shown.indexOf(posted.get(1)) < shown.indexOf(posted.get(0)));

        home.findViewById(R.id.sell_button).performClick();
        Intent posting = shadowOf(home).getNextStartedActivity();
        assertEquals("com.syletia.panamera.app.seller.posting.activities.PostingActivity", posting.getComponent().getClassName());
    }
}
