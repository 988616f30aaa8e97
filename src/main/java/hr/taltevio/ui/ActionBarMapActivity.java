/*
 * MapActivity counterpart of the fragment-based action bar host: one lazily wrapped
 * ActionBarSherlock receives lifecycle, title, key and options-menu callbacks. Sherlock's own
 * panel callbacks arrive through the listener interfaces. onCreate stores an ActionBarDelegate
 * over the same instance in helper, which then receives every content view and each created menu
 * or selected item. Since helper exists only after super.onCreate, subclasses must set content
 * after that call.
 */
package hr.taltevio.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.google.android.maps.MapActivity;

/**
 * Action bar maps activity implementation
 * 
 * 
 */
@SuppressLint({ "NewApi", "NewApi" })
public class ActionBarMapActivity extends MapActivity implements
		com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener,
		com.actionbarsherlock.ActionBarSherlock.OnPreparePanelListener, OnMenuItemSelectedListener {

	private com.actionbarsherlock.ActionBarSherlock mSherlock;

	// First call wraps this activity; later calls reuse that one instance, so all dispatches share
	// state.
	private com.actionbarsherlock.ActionBarSherlock getSherlock() {
		if (mSherlock == null)
			mSherlock = com.actionbarsherlock.ActionBarSherlock.wrap(this);
		return mSherlock;
	}

	protected ActionBarDelegate helper;

	// Activity Delegation

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate; content set before this point would find helper null.
		helper = new ActionBarDelegate(this, getSherlock());
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; declares that no route is shown on the map.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getSherlock().dispatchConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getSherlock().dispatchPostResume();
	}

	@Override
	protected void onPause() {
		// Sherlock is paused before the framework, matching stop and destroy, whereas
		// configuration change and post-resume go to super first.
		getSherlock().dispatchPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		getSherlock().dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getSherlock().dispatchDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		getSherlock().dispatchPostCreate();
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		getSherlock().dispatchTitleChanged(title);
		super.onTitleChanged(title, color);
	}

	@Override
	public final boolean onMenuOpened(int featureId, Menu menu) {
		// A true result from Sherlock short-circuits the platform menu-opening logic.
		if (getSherlock().dispatchMenuOpened(featureId)) {
			return true;
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		getSherlock().dispatchPanelClosed(featureId);
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Events consumed by Sherlock stop here and never reach super.
		if (getSherlock().dispatchKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	// Options Menu Delegation

	@Override
	public void invalidateOptionsMenu() {
		// Invalidation bypasses super and is left wholly to Sherlock.
		getSherlock().dispatchInvalidateOptionsMenu();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return getSherlock().dispatchCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return getSherlock().dispatchPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	@Override
	public void openOptionsMenu() {
		// The platform menu opens only if Sherlock declined to open its own.
		if (!getSherlock().dispatchOpenOptionsMenu())
			super.openOptionsMenu();
	}

	@Override
	public void closeOptionsMenu() {
		if (!getSherlock().dispatchCloseOptionsMenu())
			super.closeOptionsMenu();
	}

	@Override
	public final boolean onCreatePanelMenu(com.actionbarsherlock.view.Menu menu) {
		// True keeps the panel displayable after helper has seen the menu.
		helper.addMenu(menu);
		return true;
	}

	@Override
	public final boolean onPreparePanel(com.actionbarsherlock.view.Menu menu) {
		// Unconditionally true, so preparation never hides a panel.
		return true;
	}

	@Override
	public final boolean onMenuItemSelected(com.actionbarsherlock.view.MenuItem item) {
		helper.addMenu(item);
		// False signals the selection was not consumed, even though helper has seen the item.
		return false;
	}

	// Activity SetContentView

	@Override
	public void setContentView(int layoutResId) {
		helper.setContentView(layoutResId);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		// Routed to the delegate's setContentView with the same view and params.
		helper.setContentView(view, params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		helper.setContentView(view, params);
	}

	@Override
	public void setContentView(View view) {
		helper.setContentView(view);
	}

}
