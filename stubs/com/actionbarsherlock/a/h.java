// Stand-in for ActionBarSherlock's MenuItem (obfuscated com.actionbarsherlock.a.h), which is not
// served for AndroidX: wraps the platform menu item.
package com.actionbarsherlock.a;

public class h {

    private final android.view.MenuItem item;

    public h(android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }
}
