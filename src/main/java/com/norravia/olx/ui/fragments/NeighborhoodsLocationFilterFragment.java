/*
 * Shows the neighborhood values of a location filter as a checkable list and turns the user's
 * choice into filters held by the FilterManager. onCreateCustomView reuses the base view, shows
 * its apply button, points the adapter at the "neighborhood" filter and fills it through
 * retrieveNeighborhoods, which puts an "all neighborhoods" entry first. Picking that entry drops
 * the neighborhood filter, while the apply button replaces it with one pending filter per checked
 * value. Both paths re-enable nearby search and call removeLocationFragment.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.helpers.FilterManager;

import java.util.ArrayList;

import unnamed.FilterAdapter;
import unnamed.DisplayUtils;

public class NeighborhoodsLocationFilterFragment extends LocationFilterFragment implements View.OnClickListener {

	private Button btnApply;

	public static LocationFilterFragment newInstance(Filter filter, FilterManager filterManager) {
		LocationFilterFragment fragment = new NeighborhoodsLocationFilterFragment();
		fragment.setArguments(createBundle(filter, filterManager));
		return fragment;
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = super.onCreateCustomView(inflater, container, savedInstanceState);
		btnApply = (Button) v.findViewById(R.id.filters_location_btn_apply);
		btnApply.setOnClickListener(this);
		btnApply.setVisibility(View.VISIBLE);

		setFilterToAdapter("neighborhood");
		retrieveNeighborhoods();

		return v;
	}

	@Override
	FilterAdapter.ViewType getViewHolderType() {
		return FilterAdapter.ViewType.LOCATION_NEIGHBORHOOD;
	}

	private void retrieveNeighborhoods() {

		// valuesList is the filter's own list, so the insert below changes the filter in place;
		// setValue then stores the same list back.
		ArrayList<FilterValue> valuesList = filter.getValue();

		String all_neighborhoods = DisplayUtils.getString(R.string.all_neighborhoods);
		FilterValue allNeighborhoods = new FilterValue(all_neighborhoods);

		// Adds the "all neighborhoods" entry at the top only when the first value isn't already it
		// (case-insensitive), so rebuilding the view never adds a second one. An empty value list
		// gets the entry too.
		if (valuesList.isEmpty() || !all_neighborhoods.equalsIgnoreCase(valuesList.get(0).getValue())) {
			valuesList.add(0, allNeighborhoods);
			filter.setValue(valuesList);
		}

		adapter.setValues(filter.getValue());

	}

	@Override
	public void onFilterValueSelected(FilterValue value, int position, View valueView) {
		if (DisplayUtils.getString(R.string.all_neighborhoods).equalsIgnoreCase(value.getValue())) {
			// No es necesario guardar este filtro
			filterManager.removeFilter("neighborhood");

			// Volvermos a habilitar la opcion de buscar cerca de mi
			filterManager.setNearbyEnabled(true);

			removeLocationFragment();
		}
	}

	@Override
	public void onClick(View v) {
		// The old neighborhood filter is removed before the checked values are added, so earlier
		// choices never stack up; with nothing checked the filter simply ends up removed.
		filterManager.setNearbyEnabled(true);
		filterManager.removeFilter("neighborhood");
		for (FilterValue selectedValue : adapter.getCheckedValues()) {
			filterManager.addPendingFilter(createFilterForValue(selectedValue));
		}
		removeLocationFragment();
	}

	private Filter createFilterForValue(FilterValue selectedValue) {
		// The local filter shadows the field, so this.filter is the source: each pending filter
		// carries one checked value as its user value plus the name, modifier and whole value list
		// of the filter shown here.
		Filter filter = new Filter();
		filter.setUserValue(selectedValue);
		filter.setModifier(this.filter.getModifier());
		filter.setName(this.filter.getName());
		filter.setValue(this.filter.getValue());
		return filter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// A filter with no user value leaves home to the base class; otherwise the cities
				// list is rebuilt from the "city" filter and slid in, replacing this fragment.
				if (filter.getUserValue() == null) {
					ret = super.onOptionsItemSelected(item);
				} else {
					// Volver al nivel de lista de ciudades
					slideFragmentLeftRemovingCurrent(CitiesLocationFilterFragment.newInstance(findFilter("city"), filterManager), true);
				}
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
