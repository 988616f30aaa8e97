package com.norravia.olx.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.smaug.model.City;

/**
 * A tap on a city selects it; the setup task then finishes the chooser.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseCity activity;

	CityItemClickListener(ChooseCity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChooseCountry.selectedCity = (City) parent.getItemAtPosition(position);
		activity.uiHandler.post(activity.setupTask);
	}
}
