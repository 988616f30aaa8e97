/*
 * Narrows the country list to entries matching the search text on every change, through the
 * country adapter's filter.
 */
package com.norravia.olx.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the country list by the typed text.
 */
class CountrySearchWatcher implements TextWatcher {

	private final ChooseCountry activity;

	CountrySearchWatcher(ChooseCountry activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing before the adapter is set is ignored rather than failing.
		if (activity.countryAdapter != null) {
			activity.countryAdapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
