/*
 * SherlockActivity base that sends every setContentView overload, and addContentView, to an
 * ActionBarDelegate in helper, and shows each created menu and selected item to helper.addMenu
 * before the superclass handles it.
 */
package hr.taltevio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.SherlockActivity;

public class ActionBarActivity extends SherlockActivity {

	/**
	 * Not assigned in this class, yet every content-view and menu override below dereferences it,
	 * so it must be set before any of them is called.
	 */
	protected ActionBarDelegate helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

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

	/**
	 * Final, so every menu passes through helper.addMenu before the superclass handles it. The
	 * same holds for onOptionsItemSelected below.
	 */
	@Override
	public final boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		helper.addMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menu) {
		helper.addMenu(menu);
		return super.onOptionsItemSelected(menu);
	}

}
