/*
 * Checks that the post-ad home-screen widget hands its tap to the posting flow. Before each test a
 * backend run is started, onboarding is done and marked complete in the session, and a user is
 * signed up. The run is kept in a field and stopped after the test. The test builds the widget
 * through Robolectric's AppWidgetManager shadow, clicks its button and follows the recorded
 * activity start to the screen the posting flow lands on.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.norravia.olx.services.PostAdWidgetProvider;
import com.norravia.olx.ui.activities.PostAdWidgetActivity;
import com.norravia.olx.ui.activities.posting.CameraPostingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserSession;

/** Tapping the home-screen post-ad widget opens the posting flow (camera posting while the publish flag is off). */
@RunWith(RobolectricTestRunner.class)
public class PostAdWidgetTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        // Kept in a field so the @After method can stop the same run.
        run = AppRun.start();
        AppRun.onboard();
        UserSession.setOnboardingCompleted(true);
        Accounts.deviceServices();
        Accounts.signUp("Ana", "ana@example.com");
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void widgetTapOpensPosting() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget inflates the layout under the provider, and the returned id is the only
        // handle getViewFor needs to reach the widget's views.
        int id = shadowOf(widgets).createWidget(PostAdWidgetProvider.class, R.layout.widget_post_ad);

        shadowOf(widgets).getViewFor(id).findViewById(R.id.home_post_button).performClick();
        // Pops the earliest activity start recorded on the application; it is null if the click
        // started nothing, which the next assertion turns into a failure.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(PostAdWidgetActivity.class.getName(), opened.getComponent().getClassName());

        Activity screen = AppRun.follow(opened);
        // The actual class name is the failure message, so a wrong landing screen is named in the
        // report.
        assertTrue(screen.getClass().getName(), screen instanceof CameraPostingActivity);
    }
}
