package com.norravia.olx.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.smaug.model.State;

/**
 * A tap on a state selects it (a new state clears the city) and goes on to the cities.
 */
class StateItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseState activity;

	StateItemClickListener(ChooseState activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		State state = (State) parent.getItemAtPosition(position);
		if (!state.equals(ChooseCountry.selectedState)) {
			ChooseCountry.selectedCity = null;
		}
		ChooseCountry.selectedState = state;
		activity.handler.post(activity.selectionTask);
	}
}
