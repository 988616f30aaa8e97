/*
 * Opens the listing screen for the trimmed text of the subcategory screen's search field whenever
 * the editor reports an action; the back text is the Home label.
 */
package com.norravia.olx.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norravia.olx.R;

/**
 * The search field of the subcategory list: a typed query opens its search results.
 */
class SearchActionListener implements TextView.OnEditorActionListener {

	private final SubcategoryList activity;

	SearchActionListener(SubcategoryList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String query = v.getText().toString().trim();
		// A blank or all-space query opens nothing, yet true is still returned, so the action is
		// taken as handled either way.
		if (query.length() > 0) {
			Intent intent = new Intent(activity, Listings.class);
			intent.putExtra("search_query", query);
			intent.putExtra("back_text", activity.getString(R.string.Home));
			activity.startActivity(intent);
		}
		return true;
	}
}
