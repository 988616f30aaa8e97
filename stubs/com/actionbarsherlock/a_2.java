// Stand-in for ActionBarSherlock (obfuscated com.actionbarsherlock.a_2), which is not served for
// AndroidX: the platform action bar does the work, so this only hands the options menu callbacks
// to the activity's listeners (d, e, h) and leaves the rest to the platform.
package com.actionbarsherlock;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

public class a_2 {

    private final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    /** wrap(activity) */
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** onConfigurationChanged */
    public void a(Configuration configuration) {
    }

    /** onPostResume */
    public void b() {
    }

    /** onPause */
    public void c() {
    }

    /** onStop */
    public void d() {
    }

    /** onDestroy */
    public void i() {
    }

    /** onPostCreate */
    public void h() {
    }

    /** onTitleChanged */
    public void a(CharSequence title) {
    }

    /** onMenuOpened: not handled here */
    public boolean a(int featureId) {
        return false;
    }

    /** onPanelClosed */
    public void b(int featureId) {
    }

    /** dispatchKeyEvent: not handled here */
    public boolean a(KeyEvent event) {
        return false;
    }

    /** invalidateOptionsMenu */
    public void e() {
        activity.getWindow().invalidatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL);
    }

    /** dispatchCreateOptionsMenu */
    public boolean a(android.view.Menu menu) {
        return !(activity instanceof d) || ((d) activity).a(new com.actionbarsherlock.a.f(menu));
    }

    /** dispatchPrepareOptionsMenu */
    public boolean b(android.view.Menu menu) {
        return !(activity instanceof e) || ((e) activity).b(new com.actionbarsherlock.a.f(menu));
    }

    /** dispatchOptionsItemSelected */
    public boolean a(android.view.MenuItem item) {
        return activity instanceof h && ((h) activity).a(new com.actionbarsherlock.a.h(item));
    }

    /** dispatchOpenOptionsMenu: left to the platform */
    public boolean f() {
        return false;
    }

    /** dispatchCloseOptionsMenu: left to the platform */
    public boolean g() {
        return false;
    }
}
