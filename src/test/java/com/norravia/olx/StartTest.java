package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.activities.WalkthroughActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1-J3: the launcher routes a first start to the walkthrough and an onboarded one to home and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void firstStartShowsTheWalkthrough() throws Exception {
        Activity screen = AppRun.follow(launcher());

        assertTrue(screen.getClass().getName(), screen instanceof WalkthroughActivity);
        assertEquals("Buy and sell near you", ((TextView) screen.findViewById(R.id.fragment_tutorial_text)).getText().toString());
    }

    @Test
    public void onboardedStartShowsHomeWithItsDrawer() throws Exception {
        AppRun.onboard();

        Activity screen = AppRun.follow(launcher());

        assertTrue(screen.getClass().getName(), screen instanceof HomeActivity);
        assertEquals("Categories", ((TextView) screen.findViewById(R.id.drawer_categories)).getText().toString());
        assertEquals("My ads", ((TextView) screen.findViewById(R.id.drawer_my_ads)).getText().toString());
        assertEquals("Settings", ((TextView) screen.findViewById(R.id.drawer_setup)).getText().toString());
    }

    @Test
    public void startCommandWritesItsPictureInTheBuildDir() throws Exception {
        File dir = Files.createTempDirectory("build").toFile();
        String buildDir = System.getProperty("build.dir");
        System.setProperty("build.dir", dir.getPath());
        try {
            new StartApp().start();
        } finally {
            if (buildDir == null) System.clearProperty("build.dir"); else System.setProperty("build.dir", buildDir);
        }
        assertTrue(new File(dir, "screen.png").length() > 0);
    }
}
