package com.norravia.olx.ui.activities;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norravia.olx.R;
import com.norravia.olx.ui.views.NavigationDrawerView;

/**
 * The activity layer that owns the toolbar and the navigation drawer of the base layout. Views are
 * looked up on use, so an activity that sets its own layout simply has no drawer.
 */
public abstract class ServiceActivity extends BaseActivity {

    protected ActionBarDrawerToggle drawerToggle;

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * The view that the search screen's shared-element transition starts from.
     */
    protected View getSharedElementView() {
        return getToolbar();
    }

    /**
     * The drawer stays closed while the search is active.
     */
    protected void setSearchActive(boolean active) {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(active ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    /**
     * The toolbar becomes the action bar unless the window theme already supplies one; the drawer
     * toggle is shown until an activity asks for a home button instead.
     */
    protected void setupDrawer(boolean walkthroughMode) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            if (walkthroughMode || getSupportActionBar() != null) {
                toolbar.setVisibility(View.GONE);
            } else {
                setSupportActionBar(toolbar);
            }
        }
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            if (walkthroughMode) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
            }
        }
    }

    public void resetToolbarInset() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    public void disableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void refreshDrawer() {
        NavigationDrawerView drawerView = (NavigationDrawerView) findViewById(R.id.navigation_drawer);
        if (drawerView != null) {
            drawerView.refresh();
        }
    }

    public boolean isDrawerOpen() {
        DrawerLayout drawerLayout = getDrawerLayout();
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
