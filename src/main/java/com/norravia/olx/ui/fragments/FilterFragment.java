/*
 * Builds the listing filter form from a copy of a FilterManager and writes the user's choices back
 * to ListingActivity. onCreateCustomView restores the manager, applies its active and pending
 * filters, builds three shared views (view mode, location, sort) and adds one view per remaining
 * filter to formLayout. Each per-filter view is stored in filtersViews under a numeric position
 * that also serves as the dialog request code, so getCustomDialogView, onPositiveClick and
 * onSelectedItem reach the right view. Apply copies sort, view mode and selections into the
 * manager and hands it to the activity; clear resets it and returns.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.helpers.FilterManager;
import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.views.controls.RealStateRadioButtonFieldView;
import com.norravia.olx.ui.views.controls.SortFieldView;
import com.norravia.olx.ui.views.controls.filters.BooleanFilterFieldView;
import com.norravia.olx.ui.views.controls.filters.BrandModelFilterFieldView;
import com.norravia.olx.ui.views.controls.filters.FilterFieldView;
import com.norravia.olx.ui.views.controls.filters.LocationFilterFieldView;
import com.norravia.olx.ui.views.controls.filters.ViewModeFieldView;

import unnamed.ApptimizeExperiments;
import unnamed.DialogCallback;
import unnamed.FilterFragmentFinder;
import unnamed.ListingViewMode;
import unnamed.LocationLevel;
import unnamed.ResponseDialogCallback;
import unnamed.ValueSelector;

/**
 * The listener interfaces let dialogs, the brand/model field and the location field call back into
 * this fragment, which then looks up the target view or opens the next fragment.
 */
public class FilterFragment extends BaseFragment implements
        View.OnClickListener,
        DialogCallback,
        ResponseDialogCallback,
        BrandModelFilterFieldView.LoadMakeModelListener,
        LocationFilterFieldView.LocationListener2
{

    private LinearLayout formLayout;
    private BrandModelFilterFieldView brandModelFilterFieldView;
    private FilterManager filterManager;
    private SortFieldView sortView;
    private ViewModeFieldView viewMode;
    private LocationFilterFieldView locationView;
    private int categoryId;
    /**
     * Keys are the positions handed out by addFiltersView, starting at 5002; the shared location,
     * sort and view-mode views are never stored here.
     */
    private SparseArray<ValueSelector> filtersViews = new SparseArray<>();

    /**
     * This overload stores no categoryId, so getInt later yields 0 for it.
     */
    public static FilterFragment newInstance(FilterManager filterManager) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = new Bundle();
        // Stores filterManager.copy() rather than the passed instance; edits made here go back to
        // the activity through setFilterManager or resetFilterManager.
        bundle.putParcelable("filter_manager", filterManager.copy());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FilterFragment newInstance(FilterManager filterManager, int categoryId) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter_manager", filterManager.copy());
        bundle.putInt("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the clear-filters action.
        setHasOptionsMenu(true);
    }

    //Menu:
    //Adding ClearFilter action
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filters, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.clear_filters:
                clearFilters();
                break;
            case android.R.id.home:
                returnToListingFragment();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void returnToListingFragment() {
        // Re-enables the menu that onCreateCustomView locked.
        unlockMenu();
        slidePreviousFragment();
    }

    private void clearFilters() {
        filterManager.clearFilters();
        // After clearing, the listing type returns to CITY level; the manager reaches the activity
        // only after the slide back has been started.
        filterManager.setListingType(LocationLevel.CITY);
        returnToListingFragment();
        ((ListingActivity) getActivity()).resetFilterManager(filterManager);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        lockMenu();
        filterManager = getArguments().getParcelable("filter_manager");
        categoryId = getArguments().getInt("categoryId");
        // Active and then pending filters are applied to the restored manager before any view is
        // built, so the views show them.
        filterManager.applyActiveFilters();
        filterManager.applyPendingFilters();
        // findViews must come first because showFilters adds to formLayout, and createStaticViews
        // must precede showFilters, which adds the static views.
        findViews(view);
        createStaticViews();
        showFilters();
        return view;
    }

    private void createStaticViews() {
        sortView = new SortFieldView(getActivity(), filterManager.getSortField());
        sortView.setOnSortChangedListener(getSortChangedListener());

        viewMode = new ViewModeFieldView(getActivity(), categoryId);
        // View types are 1-based and list positions 0-based: a view type of 1 checks the item at
        // position 0.
        viewMode.setCheckedItemAtPosition(filterManager.getViewType() - 1, true);

        // The field receives this fragment as its listener; loadLocation is this fragment's side
        // of that interface.
        locationView = new LocationFilterFieldView(getActivity(), this);
    }

    private void findViews(View view) {
        final Button applyBtn = (Button) view.findViewById(R.id.filters_btn_apply);
        formLayout = (LinearLayout) view.findViewById(R.id.filters_containers);
        applyBtn.setOnClickListener(this);
    }

    private void showFilters() {
        // Clearing first lets the form be rebuilt from scratch on each call.
        formLayout.removeAllViews();

        // With a selected-ids list the ids are laid out in that order and the other filters
        // appended; otherwise the order is view mode (only under a map-view experiment for the
        // category), location, sort (not in map mode), then every filter in map order.
        if (filterManager.getSelectedIds() != null) {
            addExtraFiltersWithoutOrder(addFiltersInOrder());
        } else {
            if (ApptimizeExperiments.isMapViewEnabledForCategory(categoryId)
                    || ApptimizeExperiments.isMapViewDefaultForCategory(categoryId))
                formLayout.addView(viewMode);
            formLayout.addView(locationView);

            if (ListingViewMode.MAP != viewMode.getSelectedListMode())
                formLayout.addView(sortView);

            // addFiltersView increments before use, so the first filter view gets key 5002.
            int position = 5001;
            for (final Filter filter : filterManager.getFilterMap().values())
                position = addFiltersView(position, filter);
        }

        // When the manager reports changed filters, the location field is set to the whole-country
        // choice.
        if (filterManager.isFiltersChanged())
            locationView.setAllCountryLocation();

    }

    /**
     * Numbering continues from the ordered pass so keys don't collide: if that pass ended at 5004,
     * the first extra filter gets 5005.
     */
    private void addExtraFiltersWithoutOrder(final int position) {
        int finalPosition = position;
        for (final String s : filterManager.getFilterMap().keySet()) {
            if (!filterManager.getSelectedIds().contains(s))
                finalPosition = addFiltersView(finalPosition, filterManager.getFilterMap().get(s));
        }
    }

    /**
     * Special ids place the shared views; "sortBy" is skipped in map mode, "viewOptions" is
     * skipped unless a map-view experiment holds for the category, and ids with no matching filter
     * are ignored. Returns the last position used.
     */
    private int addFiltersInOrder() {
        int position = 5001;
        for (final String s : filterManager.getSelectedIds()) {
            if ("locationLevel".equals(s)) {
                formLayout.addView(locationView);
            } else if ("sortBy".equals(s) && ListingViewMode.MAP != viewMode.getSelectedListMode()) {
                formLayout.addView(sortView);
            } else if ("viewOptions".equals(s)) {
                if (ApptimizeExperiments.isMapViewEnabledForCategory(categoryId)
                        || ApptimizeExperiments.isMapViewDefaultForCategory(categoryId)) {
                    formLayout.addView(viewMode);
                }
            } else if (filterManager.getFilterMap() != null && filterManager.getFilterMap().containsKey(s)) {
                position = addFiltersView(position, filterManager.getFilterMap().get(s));
            }
        }
        return position;
    }

    private int addFiltersView(int position, final Filter filter) {
        // The position is used up even when no view is added, so keys can have gaps: a parent
        // category skipped at 5002 makes the next filter 5003.
        position++;
        // A parent-category filter is left out whenever a category filter is also present.
        if ("parentcategory".equals(filter.getName()) && filterManager.getFilterMap().containsKey("category"))
            return position;

        // Checks run in order, so a REAL_ESTATE modifier wins over a BOOLEAN type, and both win
        // over the name checks.
        if (filter.getModifier() != null && "REAL_ESTATE".equalsIgnoreCase(filter.getModifier())) {
            addRealStateFilterView(position, filter);
        } else if ("BOOLEAN".equalsIgnoreCase(filter.getType())) {
            addBooleanFilterView(position, filter);
        } else if ("carbrand".equalsIgnoreCase(filter.getName())) {
            addBrandModel(position, filter);
        } else if ("carmodel".equalsIgnoreCase(filter.getName())) {
            // carmodel gets no view of its own; it updates the brand/model view, which exists only
            // after a carbrand filter was added earlier in the same pass.
            updateBrandFieldWithModelValue(filter);
        } else if (isLocationField(filter)) {
            // Under distance sorting location filters are skipped, in line with their removal in
            // applyFilters.
            if (filterManager.getSortField() == SortFieldView.SortingMode.DISTANCE)
                return position;
            // Location filters all feed the single shared locationView and are not stored in
            // filtersViews.
            locationView.applyFilter(filter);
        } else {
            addClassicFilterView(position, filter);
        }

        return position;
    }

    private boolean isLocationField(Filter filter) {
        // Case-insensitive; these five names are the keys applyFilters removes for distance
        // sorting.
        return "locationLevel".equalsIgnoreCase(filter.getName()) ||
                "state".equalsIgnoreCase(filter.getName()) ||
                "city".equalsIgnoreCase(filter.getName()) ||
                "directdistancedialing".equalsIgnoreCase(filter.getName()) ||
                "neighborhood".equalsIgnoreCase(filter.getName());
    }

    private void updateBrandFieldWithModelValue(Filter filter) {
        // When hasTwoFilters is true the brand and model come from the active filters; otherwise
        // the model is appended if the user chose one, or the subtitle is reset.
        if (filterManager.hasTwoFilters()) {
            brandModelFilterFieldView.setBrandModel(filterManager.getActiveFilters());
        } else {
            if (filter.getUserValue() != null) {
                brandModelFilterFieldView.appendModel(filter);
            } else {
                brandModelFilterFieldView.resetSubtitle();
            }
        }
    }

    private void addBrandModel(final int position, final Filter filter) {
        brandModelFilterFieldView = new BrandModelFilterFieldView(getContext(), filter, this);
        filtersViews.put(position, brandModelFilterFieldView);
        formLayout.addView(brandModelFilterFieldView);
    }

    private void addClassicFilterView(final int position, final Filter filter) {
        // The classic field also receives its position, the key under which dialog callbacks find
        // it again.
        final FilterFieldView filterFieldView = new FilterFieldView(getContext(), filter, position);
        filtersViews.put(position, filterFieldView);
        formLayout.addView(filterFieldView);
    }

    private void addBooleanFilterView(final int position, final Filter filter) {
        final BooleanFilterFieldView booleanFilterFieldView = new BooleanFilterFieldView(getContext(), filter);
        filtersViews.put(position, booleanFilterFieldView);
        formLayout.addView(booleanFilterFieldView);
    }

    private void addRealStateFilterView(final int position, final Filter filter) {
        final RealStateRadioButtonFieldView realStateRadioButtonView = new RealStateRadioButtonFieldView(getContext(), filter);
        filtersViews.put(position, realStateRadioButtonView);
        formLayout.addView(realStateRadioButtonView);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().setTitle(R.string.filters);
        // Sets the filters title and a white back arrow as the up icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filters_btn_apply) {
            applyFilters();
        }
    }

    private void applyFilters() {
        // Real-estate views get hasSelection called before values are read, and readSelection must
        // run before getSortOption so the chosen sort is the one stored.
        updateCheckboxesValues();
        sortView.readSelection();
        filterManager.setViewType(viewMode.getSelectedListMode().getValue());
        filterManager.setSortField(sortView.getSortOption());
        // Active and pending filters are cleared only after sort and view type have been written.
        filterManager.clearActiveFilters();
        filterManager.clearPendingFilters();

        // When sorting by distance the location filters are removed, so the stored filters carry no location data
        if (filterManager.getSortField() == SortFieldView.SortingMode.DISTANCE && filterManager.getFilterMap() != null) {
            filterManager.getFilterMap().remove("locationLevel");
            filterManager.getFilterMap().remove("state");
            filterManager.getFilterMap().remove("city");
            filterManager.getFilterMap().remove("directdistancedialing");
            filterManager.getFilterMap().remove("neighborhood");
        }

        ((ListingActivity) getActivity()).setFilterManager(filterManager);
    }

    @Override
    public View getCustomDialogView(final int position) {
        // position is the request code of a dialog opened for a stored view; a view must exist
        // under that key.
        return filtersViews.get(position).getCustomDialogView();
    }

    @Override
    public void onPositiveClick(final int requestCode) {
        super.onPositiveClick(requestCode);
        // requestCode is a filtersViews key; codes with no stored view are ignored here.
        ValueSelector fieldView = filtersViews.get(requestCode);
        if (fieldView != null) {
            fieldView.hasSelection();
        }
    }

    @Override
    public void onSelectedItem(final int requestCode, final int which, final String item) {
        super.onSelectedItem(requestCode, which, item);
        // requestCode must be a key stored in filtersViews for this call to reach a view.
        final ValueSelector fieldView = filtersViews.get(requestCode);
        fieldView.setSelectedValue(which, item);
    }

    private void updateCheckboxesValues() {
        // Iterates by index because the keys are sparse (5002, 5004, ...); only
        // RealStateRadioButtonFieldView entries are touched.
        for (int i = 0; i < filtersViews.size(); i++) {
            final int key = filtersViews.keyAt(i);
            if (filtersViews.get(key) instanceof RealStateRadioButtonFieldView){
                filtersViews.get(key).hasSelection();
            }
        }
    }

    @Override
    public void loadMakeModel() {
        // The manager's filters are written into its arguments before the next fragment is chosen
        // from them and opened.
        filterManager.applyFiltersToArguments();
        slideNextFragment(FilterFragmentFinder.findBrandModelFragment(filterManager));
    }

    @Override
    public void loadLocation() {
        filterManager.applyFiltersToArguments();
        slideNextFragment(FilterFragmentFinder.findLocationFilterFragment(filterManager));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // filterManager is null if the view was never created; resetPageSize acts on the arguments
        // of this fragment's own copy.
        if (filterManager != null) {
            ItemsArguments arguments = filterManager.getArguments();
            if (arguments != null) {
                arguments.resetPageSize();
            }
        }
    }

    public SortFieldView.SortListener getSortChangedListener() {
        // Only a switch to DISTANCE acts: nearby is turned off, filters are marked unchanged and
        // the location field is set to the current location; other modes do nothing.
        return new SortFieldView.SortListener() {
            @Override
            public void onSortChanged(SortFieldView.SortingMode sortingMode) {
                if (sortingMode == SortFieldView.SortingMode.DISTANCE) {
                    filterManager.setNearbyEnabled(false);
                    filterManager.setFiltersChanged(false);
                    locationView.setCurrentLocation();
                }
            }
        };
    }
}
