// Stand-in for ActionBarSherlock's SherlockActivity, which is not served for AndroidX: a plain
// Activity whose options menu callbacks go to its ActionBarSherlock menu overloads.
package com.actionbarsherlock.app;

import android.app.Activity;

public class SherlockActivity extends Activity {

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(new com.actionbarsherlock.view.Menu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new com.actionbarsherlock.view.MenuItem(item))
                || super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        return false;
    }
}
