/*
 * First step of a brand-then-model filter picker built on BrandModelFragment. When its view is
 * created it removes any brand and model values from the search filters and requests filter
 * options; the reply's values for this fragment's filter fill the adapter. Picking a brand stores
 * it in FilterManager, adds it to the search filters and requests again. A reply that carries a
 * carmodel filter then slides on to a ModelFragment. The two request ids let setResponse tell
 * which step a reply belongs to.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.helpers.FilterManager;

import java.util.List;
import java.util.Map;

import unnamed.FilterAdapter;
import unnamed.FilterValueListener;

public class BrandFragment extends BrandModelFragment implements FilterValueListener {

    /**
     * Returns the base type; the arguments come from the shared createBundle helper of
     * BrandModelFragment.
     */
    public static BrandModelFragment newInstance(final Filter filter, FilterManager filterManager) {
        final BrandFragment brandFragment = new BrandFragment();
        final Bundle args = createBundle(filter, filterManager);
        brandFragment.setArguments(args);
        return brandFragment;
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateCustomView(inflater, container, savedInstanceState);
        showAllBrands();
        return view;
    }

    private void showAllBrands() {
        final Map<String, Filter> filterMap = filterManager.getFilterMap();
        final Filter modelFilter = filterMap.get("carmodel");
        // The model value is removed only when one was chosen, while the brand value is always
        // removed, so the request returns the full list of brands.
        if (modelFilter != null && modelFilter.getUserValue() != null) {
            filterManager.getArguments().getFilters().remove("f.carmodel");
        }
        filterManager.getArguments().getFilters().remove("f.carbrand");
        getFiltersRequest(filterManager.getArguments(), "brand_request_id");
    }

    private void moveToModelSection() {
        final ItemsArguments currentSearchArguments = filterManager.getArguments();
        // The key is "f." plus the filter's name, and the value is lowercased; for example, a
        // filter named carbrand with value Ford gives f.carbrand=ford.
        currentSearchArguments.getFilters().put("f." + filter.getName(), filter.getUserValue().getValue().toLowerCase());

        getFiltersRequest(currentSearchArguments, "model_request_id");
    }

    @Override
    FilterAdapter.ViewType getViewHolderType() {
        return FilterAdapter.ViewType.BRAND;
    }

    @Override
    public void onFilterValueSelected(final FilterValue value, final int position, final View view) {
        filter.setUserValue(value);
        filterManager.addFilter(filter);
        moveToModelSection();
    }

    @Override
    public void setResponse(final APIResponse response, final String requestID) {
        // The base class handles the response first, then the request id decides whether this was
        // the brand list or the follow-up model request.
        super.setResponse(response, requestID);
        if (isMyRequest(response, "model_request_id")) {
            handleGetModel(response);
        } else if (isMyRequest(response, "brand_request_id")) {
            handleGetBrand(response);
        }
    }

    /**
     * Failed responses get no handling here beyond what the base class did.
     */
    private void handleGetModel(final APIResponse response) {
        if (response.isSuccess()) {
            final PaginatedItems paginatedItems = (PaginatedItems) response;
            final List<Filter> filters = paginatedItems.getMetadata().getFilters();
            boolean showEmpty = true;
            if (filters != null) {
                for (final Filter filter : filters) {
                    // The match ignores case, so a reply filter named CarModel still counts.
                    if (filter.getName().equalsIgnoreCase("carmodel")) {
                        slideNextFragment(ModelFragment.newInstance(filter, filterManager));
                        showEmpty = false;
                    }
                }
            }
            // With no carmodel filter in the reply, the picker slides back to the previous
            // fragment instead of to a model list.
            if (showEmpty) {
                slidePreviousFragment();
            }
        }
    }

    private void handleGetBrand(final APIResponse response) {
        if (response.isSuccess()) {
            final PaginatedItems paginatedItems = (PaginatedItems) response;
            final List<Filter> filters = paginatedItems.getMetadata().getFilters();
            boolean showEmpty = true;
            if (filters != null) {
                for (final Filter filter : filters) {
                    // The loop variable shadows the field, so this.filter is needed to compare
                    // against the brand filter's name; the comparison ignores case.
                    if (filter.getName().equalsIgnoreCase(this.filter.getName())) {
                        adapter.setValues(filter.getValue());
                        showEmpty = false;
                    }
                }
            }
            // If no filter in the reply matched this fragment's filter, a no-results dialog is
            // shown instead of an empty list.
            if (showEmpty) {
                showNoResultsDialog();
            }
        }
    }
}
