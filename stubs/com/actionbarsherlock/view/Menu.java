// Stand-in for ActionBarSherlock's Menu, which is not served for AndroidX: wraps the platform menu.
package com.actionbarsherlock.view;

public class Menu {

    private final android.view.Menu menu;

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }

    public android.view.Menu getMenu() {
        return menu;
    }
}
