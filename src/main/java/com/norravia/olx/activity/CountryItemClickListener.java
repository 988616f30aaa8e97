package com.norravia.olx.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.smaug.model.Country2;

/**
 * A tap on a country selects it. Picking only a country returns it at once; otherwise a new country
 * clears the state and city below it and the chooser goes on to the states.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseCountry activity;

	CountryItemClickListener(ChooseCountry activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Country2 country = (Country2) parent.getItemAtPosition(position);
		if (!country.equals(ChooseCountry.selectedCountry)) {
			ChooseCountry.selectedState = null;
			ChooseCountry.selectedCity = null;
		}
		ChooseCountry.selectedCountry = country;
		if (activity.onlyCountry) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ChooseState.class);
			intent.putExtras(activity.getIntent());
			activity.startActivityForResult(intent, 0);
		}
	}
}
