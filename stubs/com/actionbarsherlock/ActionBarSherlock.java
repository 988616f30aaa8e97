// Stand-in for ActionBarSherlock, which is not served for AndroidX: the platform action bar does the
// work, so this only hands the options menu callbacks to the activity's listeners and leaves the
// rest to the platform.
package com.actionbarsherlock;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ActionBarSherlock {

    public interface OnCreatePanelMenuListener {
        boolean onCreatePanelMenu(Menu menu);
    }

    public interface OnPreparePanelListener {
        boolean onPreparePanel(Menu menu);
    }

    public interface OnMenuItemSelectedListener {
        boolean onMenuItemSelected(MenuItem item);
    }

    private final Activity activity;

    private ActionBarSherlock(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always builds this one class in this stub, while ActionBarSherlock's wrap picks a native or
     * compat implementation by platform version.
     */
    public static ActionBarSherlock wrap(Activity activity) {
        return new ActionBarSherlock(activity);
    }

    public void dispatchConfigurationChanged(Configuration configuration) {
    }

    public void dispatchPostResume() {
    }

    public void dispatchPause() {
    }

    public void dispatchStop() {
    }

    public void dispatchDestroy() {
    }

    public void dispatchPostCreate() {
    }

    public void dispatchTitleChanged(CharSequence title) {
    }

    /** Not handled here. */
    public boolean dispatchMenuOpened(int featureId) {
        return false;
    }

    public void dispatchPanelClosed(int featureId) {
    }

    /** Not handled here. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void dispatchInvalidateOptionsMenu() {
        activity.getWindow().invalidatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL);
    }

    public boolean dispatchCreateOptionsMenu(android.view.Menu menu) {
        return !(activity instanceof OnCreatePanelMenuListener)
                || ((OnCreatePanelMenuListener) activity).onCreatePanelMenu(new Menu(menu));
    }

    public boolean dispatchPrepareOptionsMenu(android.view.Menu menu) {
        return !(activity instanceof OnPreparePanelListener)
                || ((OnPreparePanelListener) activity).onPreparePanel(new Menu(menu));
    }

    public boolean dispatchOptionsItemSelected(android.view.MenuItem item) {
        return activity instanceof OnMenuItemSelectedListener
                && ((OnMenuItemSelectedListener) activity).onMenuItemSelected(new MenuItem(item));
    }

    /** Left to the platform. */
    public boolean dispatchOpenOptionsMenu() {
        return false;
    }

    /** Left to the platform. */
    public boolean dispatchCloseOptionsMenu() {
        return false;
    }
}
