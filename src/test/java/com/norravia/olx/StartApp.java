package com.norravia.olx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ApptimizeExperiments;

/**
 * The start command (README): boots the app from its manifest in Robolectric, with the backend stand-in on
 * 127.0.0.1, opens the launcher (or -Dactivity=CLASS with -Dextras=key=value,...), follows the screens it hands
 * on to (-Donboarded=true starts as after the walkthrough, located in the data file's first city; -Dab=name=value,...
 * sets A/B experiments, see ApptimizeExperiments), prints the visible texts of the last one and writes a PNG of it (-Dpng, default screen.png in the build dir).
 * Surefire runs it only when it is named: mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.start();
        try {
            if (Boolean.getBoolean("onboarded")) AppRun.onboard();
            for (String pair : System.getProperty("ab", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putString(ApptimizeExperiments.SETTING_PREFIX + pair.substring(0, eq), pair.substring(eq + 1)).commit();
            }
            Intent intent;
            String name = System.getProperty("activity");
            if (name == null || name.isEmpty()) {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            } else {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
                String extras = System.getProperty("extras", "");
                for (String pair : extras.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Activity activity = AppRun.follow(intent);
            List<String> texts = new ArrayList<>();
            visibleTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts) System.out.println(text);
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("png", System.getProperty("build.dir", "target") + "/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + png);
        } finally {
            run.stop();
        }
    }

    static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), texts);
        }
    }
}
