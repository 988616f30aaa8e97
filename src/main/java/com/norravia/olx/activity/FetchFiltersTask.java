package com.norravia.olx.activity;

import com.norravia.olx.smaug.model.SmaugCategory;

import java.io.IOException;

/**
 * Loads the category's filters off the UI thread, then builds the form or reports the error on the
 * UI thread.
 */
class FetchFiltersTask implements Runnable {

	private final ChooseFilters filters;

	FetchFiltersTask(ChooseFilters filters) {
		this.filters = filters;
	}

	@Override
	public void run() {
		try {
			filters.selectedFilters = SmaugCategory.loadFilters(filters.categoryId);
			filters.handler.post(filters.filtersUpdateTask);
		} catch (IOException e) {
			filters.handler.post(filters.filtersErrorTask);
		}
	}
}
