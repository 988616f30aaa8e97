package hr.taltevio.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.h;

/**
 * Action bar fragment activity implementation
 * 
 * 
 */
public class ActionBarFragmentActivity extends FragmentActivity implements
		com.actionbarsherlock.d, com.actionbarsherlock.e, h {

	private com.actionbarsherlock.a_2 mSherlock;

	/**
	 * Created on first use, so any callback gets the same instance, even one that runs before
	 * onCreate.
	 */
	private com.actionbarsherlock.a_2 getSherlock() {
		if (mSherlock == null)
			mSherlock = com.actionbarsherlock.a_2.a(this);
		return mSherlock;
	}

	protected ActionBarDelegate helper;

	// Activity Delegation

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// helper needs the instance, so it is built after super.onCreate. setContentView and the
		// menu callbacks depend on it, so they need onCreate to have run.
		helper = new ActionBarDelegate(this, getSherlock());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getSherlock().a(newConfig);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getSherlock().b();
	}

	@Override
	protected void onPause() {
		// Pause, stop and destroy forward to mSherlock before the framework's own step. Resume
		// forwards after it.
		getSherlock().c();
		super.onPause();
	}

	@Override
	protected void onStop() {
		getSherlock().d();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getSherlock().i();
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Forwarded before super.onPostCreate. Title changes are also forwarded before the
		// framework sees them.
		getSherlock().h();
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		getSherlock().a(title);
		super.onTitleChanged(title, color);
	}

	@Override
	public final boolean onMenuOpened(int featureId, Menu menu) {
		// A true result from mSherlock ends handling here. Otherwise the framework handles the
		// menu, and dispatchKeyEvent follows the same rule.
		if (getSherlock().a(featureId)) {
			return true;
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		getSherlock().b(featureId);
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (getSherlock().a(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	// Options Menu Delegation

	@Override
	public void invalidateOptionsMenu() {
		// super is never called, so menu invalidation is left entirely to mSherlock.
		getSherlock().e();
	}

	@Override
	@SuppressLint("NewApi")
	public final void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}

	/**
	 * These framework menu callbacks are final and answered only by mSherlock, so subclasses
	 * cannot route around it.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return getSherlock().a(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return getSherlock().b(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return getSherlock().a(item);
	}

	@Override
	public void openOptionsMenu() {
		// The framework opens the menu only when mSherlock reports that it did not handle the
		// request. Closing works the same way.
		if (!getSherlock().f())
			super.openOptionsMenu();
	}

	@Override
	public void closeOptionsMenu() {
		if (!getSherlock().g())
			super.closeOptionsMenu();
	}

	@Override
	public final boolean a(com.actionbarsherlock.a.f menu) {
		helper.addMenu(menu);
		return true;
	}

	@Override
	public final boolean b(com.actionbarsherlock.a.f menu) {
		return true;
	}

	@Override
	public final boolean a(com.actionbarsherlock.a.h item) {
		helper.addMenu(item);
		return false;
	}

	// Activity SetContentView

	@Override
	public void setContentView(int layoutResId) {
		// Content is placed through helper rather than the framework.
		helper.setContentView(layoutResId);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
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
