/*
 * Lists the car models of a brand filter and records the user's choice back into the shared
 * FilterManager. Before the list is shown, an "all models" entry is added at the top. Choosing
 * that entry clears the filter's user value, and choosing any other entry sets it. After a choice,
 * the active filters are adjusted and the brand screen is removed from the stack. The fragment
 * then slides back to the screen before it. The up button goes back to the brand list when a model
 * is already chosen.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.helpers.FilterManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterAdapter;
import unnamed.DisplayUtils;

public class ModelFragment extends BrandModelFragment {

    /**
     * The return type is the base class, but the instance is always a ModelFragment.
     */
    public static BrandModelFragment newInstance(Filter filter, FilterManager filterManager) {
        BrandModelFragment f = new ModelFragment();
        f.setArguments(BrandModelFragment.createBundle(filter, filterManager));

        return f;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateCustomView(inflater, container, savedInstanceState);

        // Runs after super.onCreateCustomView, which is expected to set filter and adapter.
        showAllModels();

        return view;
    }

    private void showAllModels() {
        ArrayList<FilterValue> values = filter.getValue();

        String allModels = DisplayUtils.getString(R.string.all_models);
        FilterValue allModelsValue = new FilterValue(allModels);

        // Adds the entry only when the first value is not already it, so rebuilding the view does
        // not add a second copy. The list must not be empty, since get(0) is read without a check.
        if (!allModels.equalsIgnoreCase(values.get(0).getValue())) {
            values.add(0, allModelsValue);
            filter.setValue(values);
        }

        adapter.setValues(filter.getValue());
    }

    @Override
    FilterAdapter.ViewType getViewHolderType() {
        return FilterAdapter.ViewType.MODEL;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // With a model already chosen, up goes to a fresh BrandFragment built from the
                // manager's carbrand filter instead of the default back navigation.
                if (filter.getUserValue() != null) {
                    slideFragmentLeftRemovingCurrent(BrandFragment.newInstance(findBrandFilter(), filterManager), true);
                } else {
                    handled = super.onOptionsItemSelected(item);
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Returns the first filter named carbrand in any letter case, or null if the map has none.
     */
    private Filter findBrandFilter() {
        Filter filter = null;
        for (Filter f : filterManager.getFilterMap().values()) {
            if ("carbrand".equalsIgnoreCase(f.getName())) {
                filter = f;
                break;
            }
        }

        return filter;
    }

    @Override
    public void onFilterValueSelected(FilterValue value, int position, View view) {
        String allModels = DisplayUtils.getString(R.string.all_models);
        // Selecting the "all models" entry clears the model choice instead of storing that entry
        // as a value.
        if (allModels.equalsIgnoreCase(value.getValue())) {
            filter.setUserValue(null);
        } else {
            filter.setUserValue(value);
        }

        // When two filters are already active, the last one is removed first, so adding this
        // filter does not push the count above two.
        if (filterManager.hasTwoFilters()) {
            filterManager.removeLastActiveFilter();
        }

        filterManager.addFilter(filter);

        removeBrandFragment();
    }

    private void removeBrandFragment() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        int index = -1;

        if (fragments != null && !fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof BrandFragment) {
                    index = i;
                    break;
                }
            }
        }

        // Only the first BrandFragment found is removed, and the back stack is popped once; if
        // none is found, both steps are skipped and the code still slides back.
        if (index != -1) {
            getFragmentManager().beginTransaction().remove(fragments.get(index)).commit();
            getFragmentManager().popBackStack();
        }

        slidePreviousFragment();
    }
}
