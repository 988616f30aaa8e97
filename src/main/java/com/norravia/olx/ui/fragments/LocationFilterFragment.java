/*
 * Base screen for picking a location filter value from a list, with each subclass choosing the row
 * type through getViewHolderType. createBundle packs a Filter and a FilterManager into the
 * arguments. onCreateCustomView builds the list, then reads those arguments back and clears the
 * manager's location filters. Subclasses fetch values through getFiltersRequest, point the adapter
 * at a filter by name with setFilterToAdapter, and call showNoResultsDialog when nothing comes
 * back; confirming that dialog returns to the previous screen. removeLocationFragment drops the
 * state, neighborhood and city filter screens from the fragment manager in one pass.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.helpers.FilterManager;

import java.util.List;

import unnamed.DialogHelper;
import unnamed.BundleJson;
import unnamed.DisplayUtils;
import unnamed.DividerItemDecoration;
import unnamed.FilterAdapter;
import unnamed.FilterValueListener;

public abstract class LocationFilterFragment extends BaseFragment implements FilterValueListener {

    protected Filter filter;
    protected FilterManager filterManager;

    private RecyclerView recyclerView;

    protected FilterAdapter adapter;


    /**
     * The keys "filter" and "filter_manager" must match the ones retrieveArguments reads back.
     */
    protected static Bundle createBundle(Filter filter, FilterManager filterManager) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("filter", filter);
        bundle.putParcelable("filter_manager", filterManager);
        return bundle;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // The view lookup must come first because setupRecyclerView uses recyclerView.
        findViews(view);
        setupRecyclerView();
        retrieveArguments();

        return view;
    }

    /**
     * Sets the action bar title.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().setTitle(R.string.filters_location);
    }

    private void retrieveArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            filterManager = (FilterManager) BundleJson.getFromBundle(arguments, "filter_manager");
            // Location filters are cleared from the manager before a filter is read, so the screen
            // starts with no location selected.
            filterManager.removeLocationFilters();
            filter = (Filter) BundleJson.getFromBundle(arguments, "filter");
        }
    }

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.location_recycler);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // The adapter gets this fragment as its FilterValueListener plus the row type the subclass
        // picks.
        adapter = new FilterAdapter(this, getViewHolderType(), filter);
        recyclerView.setAdapter(adapter);
    }

    abstract FilterAdapter.ViewType getViewHolderType();

    protected void getFiltersRequest(ItemsArguments arguments, String filterName) {
        // Paging is turned off and the offset reset, so the request asks for the whole list from
        // the start while showing a visible progress indicator.
        arguments.setNoPageSize();
        arguments.resetOffset();
        makeNetworkCall(arguments, filterName, ProgressStyle.VISIBLE);
    }

    protected void showNoResultsDialog() {
        // Request code 7030 is the value onPositiveClick checks, so the two must stay equal.
        DialogHelper.showCustomDialogCancelable(getActivity(), DisplayUtils.getString(R.string.no_results),
                DisplayUtils.getString(R.string.change_filter),
                R.string.ok, 0, 0, 7030, false);
    }

    @Override
    public void onPositiveClick(int pRequestCode) {
        super.onPositiveClick(pRequestCode);

        if (pRequestCode == 7030) {
            slidePreviousFragment();
        }
    }

    /**
     * Returns the first of the manager's filters whose name matches ignoring case, so "City"
     * matches a filter named "city", or null when none does. With several matches, the map's
     * iteration order decides which one is returned.
     */
    public Filter findFilter(String filterName) {
        Filter finalFilter = null;
        for (Filter currentFilter : filterManager.getFilterMap().values()) {
            if (filterName.equalsIgnoreCase(currentFilter.getName())) {
                finalFilter = currentFilter;
                break;
            }
        }
        return finalFilter;
    }

    /**
     * Uses the same case-insensitive search as findFilter, but a miss leaves filter at its current
     * value. Only when filter is still null is a new Filter named filterName created, so the
     * adapter always receives a non-null filter.
     */
    public void setFilterToAdapter(String filterName) {
        for (Filter currentFilter : filterManager.getFilterMap().values()) {
            if (filterName.equalsIgnoreCase(currentFilter.getName())) {
                filter = currentFilter;
                break;
            }
        }
        if (filter == null){
            filter = new Filter();
            filter.setName(filterName);
        }
        adapter.setFilter(filter);
    }

    public void removeLocationFragment() {
        List<Fragment> activeFragments = this.getFragmentManager().getFragments();
        if (activeFragments != null && !activeFragments.isEmpty()) {
            final int[] location = searchForLocationFragments(activeFragments);
            removeLocationFragments(activeFragments, location);
        }
    }

    private void removeLocationFragments(List<Fragment> activeFragments, int[] location) {
        // Each found position is removed in its own committed transaction, followed by one
        // back-stack pop; -1 entries are padding and are skipped.
        for (int position : location) {
            if (position != -1) {
                getFragmentManager().beginTransaction().remove(activeFragments.get(position)).commit();
                getFragmentManager().popBackStack();
            }
        }
    }

    private int[] searchForLocationFragments(List<Fragment> activeFragments) {
        // There is room for five matches, and unfilled slots stay -1. For example, fragments [A,
        // StateLocationFilterFragment, B, CitiesLocationFilterFragment] give {1, 3, -1, -1, -1}.
        int[] location = new int[]{-1, -1, -1, -1, -1};
        int position = 0;
        for (int i = 0; i < activeFragments.size(); i++) {
            if (activeFragments.get(i) instanceof StateLocationFilterFragment ||
                    activeFragments.get(i) instanceof NeighborhoodsLocationFilterFragment ||
                    activeFragments.get(i) instanceof  CitiesLocationFilterFragment) {
                location[position++] = i;

            }
        }
        return location;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button goes back one screen instead of taking the default handling.
            case android.R.id.home:
                slidePreviousFragment();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
