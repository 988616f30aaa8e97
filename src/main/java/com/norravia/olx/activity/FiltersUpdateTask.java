/*
 * Runs on the UI thread once FetchFiltersTask has stored the loaded filters: rebuilds the form
 * from scratch, one row per filter, then calls ChooseFilters.finishLoading to end the loading
 * state.
 */
package com.norravia.olx.activity;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norravia.olx.model.FilterNameValue;
import com.norravia.olx.smaug.model.CategoryFilterItem;
import com.norravia.smaug.api.model.CategoryFilter;
import com.norravia.smaug.api.model.CategoryFilterValue;

import java.util.List;

/**
 * Builds one row per filter (its label, then the field the OK button reads: a spinner for a filter
 * with values, a check box for a yes/no filter, a text field otherwise), tagged with the filter's
 * name and filled in from the filters already applied.
 */
class FiltersUpdateTask implements Runnable {

	private final ChooseFilters filters;

	FiltersUpdateTask(ChooseFilters filters) {
		this.filters = filters;
	}

	@Override
	public void run() {
		// Clearing first means a second run replaces the form rather than appending duplicate
		// rows.
		filters.lFilterLayout.removeAllViews();
		for (CategoryFilterItem item : filters.selectedFilters) {
			CategoryFilter filter = item.getHolder().getFilter();
			String preset = presetValue(filter.getName());
			LinearLayout row = new LinearLayout(filters);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView label = new TextView(filters);
			label.setText(filter.getLabel());
			row.addView(label);
			List<CategoryFilterValue> values = filter.getValues();
			if (values != null && !values.isEmpty()) {
				Spinner spinner = new Spinner(filters);
				ArrayAdapter<CategoryFilterValue> adapter = new ArrayAdapter<CategoryFilterValue>(filters,
						android.R.layout.simple_spinner_item, values);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				// The loop is skipped when there is no preset; otherwise the last value whose id
				// equals the preset wins, and with no match the spinner stays on its first value.
				for (int i = 0; preset != null && i < values.size(); i++) {
					if (preset.equals(values.get(i).getId())) {
						spinner.setSelection(i);
					}
				}
				spinner.setTag(filter.getName());
				row.addView(spinner);
			} else if ("boolean".equals(filter.getType()) || "checkbox".equals(filter.getType())) {
				CheckBox checkBox = new CheckBox(filters);
				checkBox.setTag(filter.getName());
				// Checked when the preset is the filter's on value: "1" for most, but "0" for
				// broker-fee, so a broker-fee preset of "0" checks the box and "1" leaves it
				// clear.
				checkBox.setChecked(preset != null
						&& preset.equals("broker-fee".equals(filter.getName()) ? "0" : "1"));
				row.addView(checkBox);
			} else {
				EditText edit = new EditText(filters);
				edit.setSingleLine(true);
				edit.setTag(filter.getName());
				if (preset != null) {
					edit.setText(preset);
				}
				row.addView(edit);
			}
			filters.lFilterLayout.addView(row);
		}
		ChooseFilters.finishLoading(filters);
	}

	/**
	 * Returns the value of the first applied filter with this name, or null when none matches or
	 * no filters were passed in.
	 */
	private String presetValue(String name) {
		if (filters.predefinedFilters != null) {
			for (FilterNameValue value : filters.predefinedFilters) {
				if (value.getName().equals(name)) {
					return value.getValue();
				}
			}
		}
		return null;
	}
}
