package hr.taltevio.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places an action bar activity's content in its window and answers its menu: the home item goes
 * back.
 */
public class ActionBarDelegate {

    private final Activity activity;
    private com.actionbarsherlock.view.Menu menu;

    public ActionBarDelegate(Activity activity, com.actionbarsherlock.ActionBarSherlock sherlock) {
        this.activity = activity;
    }

    public void setContentView(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    /**
     * The activity's current options menu.
     */
    public void addMenu(com.actionbarsherlock.view.Menu menu) {
        this.menu = menu;
    }

    public void addMenu(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        }
    }
}
