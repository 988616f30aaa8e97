// Stand-in for ActionBarSherlock's Menu (obfuscated com.actionbarsherlock.a.f), which is not
// served for AndroidX: wraps the platform menu.
package com.actionbarsherlock.a;

public class f {

    private final android.view.Menu menu;

    public f(android.view.Menu menu) {
        this.menu = menu;
    }

    public android.view.Menu getMenu() {
        return menu;
    }
}
