/*
 * Narrows the city list to entries matching the search text on every change; only onTextChanged
 * acts.
 */
package com.norravia.olx.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * Filters the city list by the typed text.
 */
class CitySearchWatcher implements TextWatcher {

	private final ChooseCity activity;

	CitySearchWatcher(ChooseCity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Before the cities load, or after a failed load sets no adapter, there is nothing to
		// filter and typing is ignored.
		if (activity.listView != null && activity.listView.getAdapter() instanceof ArrayAdapter) {
			((ArrayAdapter<?>) activity.listView.getAdapter()).getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
