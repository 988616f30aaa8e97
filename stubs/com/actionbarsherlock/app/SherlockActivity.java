// Stand-in for ActionBarSherlock's SherlockActivity, which is not served for AndroidX: a plain
// Activity whose options menu callbacks go to c (create) and b (item selected).
package com.actionbarsherlock.app;

import android.app.Activity;

public class SherlockActivity extends Activity {

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return c(new com.actionbarsherlock.a.f(menu));
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return b(new com.actionbarsherlock.a.h(item)) || super.onOptionsItemSelected(item);
    }

    /** onCreateOptionsMenu(Menu) */
    public boolean c(com.actionbarsherlock.a.f menu) {
        return true;
    }

    /** onOptionsItemSelected(MenuItem) */
    public boolean b(com.actionbarsherlock.a.h item) {
        return false;
    }
}
