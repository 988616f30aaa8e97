/*
 * Main legacy filter screen: it extends the shared filter fragment with an apply button, a clear
 * menu action, and a sorting row and a view-type row appended to the loaded fields, and it handles
 * results from the location, category, subcategory and option pickers. Loaded fields arrive in
 * onFieldsLoaded and go to the list adapter, while picks go to the presenter returned by
 * getFilterPresenter, which is started on resume and stopped on pause. A distance sort is held in
 * pendingSorting while its permission and dialog flow runs; it is kept across state saves and
 * applied on a later resume when the network is up. Search filters and user location come from the
 * host activity.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import navigation.ActivityRouter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.VisualizationMode;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.LocationFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterFieldV2;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ViewTypesField;
import com.syletia.panamera.domain.buyers.filter.entity.mapper.OptionsMapper;
import com.syletia.panamera.domain.buyers.filter.repository.SortingRepository;
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext;
import com.syletia.panamera.domain.buyers.listings.repository.ListingsTrackingService;
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository;
import com.syletia.panamera.domain.buyers.listings.repository.SearchExperienceContextRepository;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import cw.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import dialogs.AlertDialogBuilder;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;
import olx.com.delorean.domain.entity.category.Value;
import olx.com.delorean.domain.entity.category.ValueGroup;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.BaseFragment2;

import sw.ListingsStatusManager;

import tools.NetworkUtils;
import utils.PermissionUtils2;

import wt.FilterPresenterView;
import wt.FilterView;

import xt.BaseFilterPresenter;
import xt.FilterRouter;
import xt.FilterTracker;

public class FilterFragment extends AbstractFilterFragment implements FilterView {

    /**
     * Returned by getFilterPresenter, so the base class starts it, stops it and forwards picks to
     * it; it also receives the remove-all, clear and exit calls directly.
     */
    FilterTracker filterPresenter;

    FilterRouter filterTracker;

    Gson gson;

    SortingRepository sortingRepository;

    ABTestService abTestService;

    TrackingService trackingService;

    ListingsTrackingService listingsTrackingService;

    SearchExperienceContextRepository searchExperienceContextRepository;

    @BindView(R.id.filter_apply)
    View applyFilter;

    ResultsContextRepository resultsContextRepository;

    /**
     * The host activity, cast in onAttach; it is used for the user location and for closing with
     * the filters applied.
     */
    private BaseFragment2 activityListener;
    /**
     * Sorting key that was chosen but not yet applied; it is saved under "asc-distance" in the
     * instance state and cleared once it is applied or dismissed.
     */
    private String pendingSorting;

    private MenuItem clearMenuItem;

    /**
     * Each of these getters returns null when its key is absent from the result extras.
     */
    private String getFieldIdArg(Bundle bundle) {
        return bundle.containsKey("field_id") ? bundle.getString("field_id") : null;
    }

    private String getSelectedParentArg(Bundle bundle) {
        return bundle.containsKey("SELECTED_PARENT") ? bundle.getString("SELECTED_PARENT") : null;
    }

    private String getCategorizationArg(Bundle bundle) {
        return bundle.containsKey("categorization") ? bundle.getString("categorization") : null;
    }

    @OnClick(R.id.filter_apply)
    void onPerformSearch() {
        // The adapter is told first, then the presenter applies the filters with the source
        // "apply_button".
        presenter.onApplyClicked();
        ((FilterPresenterView) getFilterPresenter()).applyFilters("apply_button");
    }

    @Override
    protected void initializeViews() {
        // Lets the presenter call back into this fragment as its FilterView.
        getFilterPresenter().setView(this);
    }

    private SortingField createSortingField(String sorting) {
        // Falls back in order: first the argument, then the host's current sorting, then the
        // results context's sorting; for example, a null pendingSorting on the first load takes
        // the host's sorting.
        if (TextUtils.isEmpty(sorting)) {
            sorting = getSearchExperienceFilters().getSorting();
        }
        if (TextUtils.isEmpty(sorting)) {
            sorting = resultsContextRepository.getSearchExperienceFilters().getSorting();
        }
        ValueGroup sortingOptions = sortingRepository.getSortingOptions();
        OptionsModel model = new OptionsMapper(sorting, sorting).map(sortingOptions);
        // The row gets the id "sort", which the base class passes back to the presenter on
        // selection.
        return new SortingField("sort", getString(R.string.button_sorting_text), model);
    }

    private FilterField createViewTypesField() {
        // The selected value is the visualization mode of the current results context.
        return new ViewTypesField("view_type",
                getString(R.string.button_view_text),
                getViewTypeValues(),
                resultsContextRepository.getSearchExperienceResultsContext().getVisualizationMode().getValue());
    }

    private List<Value> getViewTypeValues() {
        // Options appear in this order: gallery, list, mosaic.
        List<Value> values = new ArrayList<>();
        values.add(new Value(VisualizationMode.GALLERY.getValue(), getString(R.string.gallery_view)));
        values.add(new Value(VisualizationMode.LIST.getValue(), getString(R.string.list_view)));
        values.add(new Value(VisualizationMode.MASONRY.getValue(), getString(R.string.mosaic_view)));
        return values;
    }

    private void applySortingSelection(SortingField field) {
        // Cleared before applying, so a later onResume does not apply the same sort again.
        pendingSorting = null;
        super.onSelected(field);
    }

    /**
     * Dismissing drops the pending sort and asks the presenter to refresh the filters.
     */
    private void onSortingDialogDismissed(DialogInterface dialog, int which) {
        pendingSorting = null;
        getFilterPresenter().refreshFilters();
    }

    @Override
    public void onLocationSelected(UserLocation userLocation) {
        // A near-me location shows the localized current-location label instead of a place name.
        if (userLocation.isNearMe()) {
            onFilterValueChanged("location", getString(R.string.current_location));
        } else {
            onFilterValueChanged("location", userLocation.getLocationName());
        }
    }

    @Override
    public void showRemoveFiltersConfirmation() {
        // The dialog is not cancelable, so only its two buttons close it, and only the positive
        // button removes all filters.
        new AlertDialogBuilder
                .DialogBuilder(getNavigationActivity())
                .setTitle(getString(R.string.filters_remove_confirmation_title))
                .setMessage(getString(R.string.filters_remove_confirmation_subtitle))
                .setPositiveText(getString(R.string.filters_remove_confirmation_accept))
                .setNegativeText(getString(R.string.filters_remove_confirmation_cancel))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        filterPresenter.removeAllFilters();
                    }
                }).show();
    }


    public void showSortingDialog(SortingField field) {
        // Recorded before the dialog shows, so the choice survives a state save that happens while
        // the dialog is open.
        pendingSorting = field.getSortingSelected();
        // The first callback applies the sort and the second handles dismissal; both clear
        // pendingSorting.
        ActivityUtils.showLocationDialog(getContext(), () -> applySortingSelection(field),
                (dialog, which) -> onSortingDialogDismissed(dialog, which));
    }

    @Override
    public void onFiltersChanged(String fieldId, SearchExperienceFilters searchExperienceFilters) {
        super.onFiltersChanged(fieldId, searchExperienceFilters);
        // Each filter change re-runs the menu preparation, so the clear action's visibility
        // follows the current filters.
        refreshOptionsMenu();
    }

    @Override
    public void onFilterValueChanged(String fieldId, Object data) {
        super.onFilterValueChanged(fieldId, data);
        refreshOptionsMenu();
    }

    @Override
    public boolean canDoOnBackPressed() {
        // The exit is reported as "back" before the base decides whether to handle the press.
        filterPresenter.onExit("back");
        return super.canDoOnBackPressed();
    }

    @Override
    public void hideLoading() {
        // The apply button is hidden while loading and shown again here.
        customRecyclerView.hideProgressBar();
        applyFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateListingStatusFlow() {
        // Sets the listing status flow both in the shared manager and in the tracking service.
        ListingsStatusManager.getInstance().setListingStatusFlow();
        listingsTrackingService.setListingStatusFlow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled; codes 5520, 888 and 889 match
        // pickers launched by this class or its base.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 5520:
                    // The location arrives as a JSON string; Gson turns it into a UserLocation,
                    // which is stored on the host before the location field is updated.
                    String location = data.getStringExtra("location");
                    data.getBooleanExtra("is_near_me", false);
                    UserLocation userLocation = gson.fromJson(location, UserLocation.class);
                    activityListener.setUserLocation(userLocation);
                    onLocationSelected(userLocation);
                    break;
                case 888:
                    getFilterPresenter().onCategorySelected(getFieldIdArg(bundle), getCategorizationArg(bundle));
                    break;
                case 889:
                    getFilterPresenter().onSubcategorySelected(getFieldIdArg(bundle), getCategorizationArg(bundle), getSelectedParentArg(bundle));
                    break;
                case 25:
                    // The option group key and the selected OptionModel are read from the extras
                    // bundle.
                    FilterPresenterView filterPresenterView = (FilterPresenterView) getFilterPresenter();
                    filterPresenterView.onOptionSelected(bundle.getString("com.norravia.EXTRA_OPTION_GROUP_KEY"), (OptionModel) bundle.getSerializable("com.norravia.EXTRA_OPTION_SELECTED"));
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseFragment2, or this cast throws a ClassCastException.
        this.activityListener = (BaseFragment2) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores a sort that was still pending when the state was saved; onResume applies it.
        if (savedInstanceState != null && savedInstanceState.containsKey("asc-distance")) {
            pendingSorting = savedInstanceState.getString("asc-distance");
        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the clear item itself calls clearFilters; taps on its action view go to
        // onClearClicked instead.
        if (item.getItemId() == R.id.clear) {
            FilterPresenterView filterPresenter = (FilterPresenterView) getFilterPresenter();
            filterPresenter.clearFilters();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stopped before the base pause runs, matching the start in the base onResume.
        getFilterPresenter().stop();
        super.onPause();
    }

    /**
     * Wires the clear action view and shows it only while filter params are set.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        clearMenuItem = menu.findItem(R.id.clear);
        FrameLayout actionView = (FrameLayout) clearMenuItem.getActionView();
        // A custom action view handles its own clicks, so the clear tap is routed to
        // onClearClicked here rather than through onOptionsItemSelected; the listener is set again
        // on each prepare.
        actionView.setOnClickListener(this::onClearClicked);
        clearMenuItem.setVisible(!getSearchExperienceFilters().getParams().isEmpty());
        super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome on with the "select_location" and "filter" labels, then
        // hands the request code and grant results to BaseFragmentKt.
        PermissionUtils2.handlePermissionResult(permissions, grantResults, "select_location", "filter");
        BaseFragmentKt.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending sort is applied only when the network is available; otherwise it stays pending
        // until the next resume.
        if (!TextUtils.isEmpty(pendingSorting) && NetworkUtils.isAvailable(getContext())) {
            // The field is rebuilt from the pending key and sent straight to the base handler,
            // skipping the distance permission check in this class's override.
            super.onSelected(createSortingField(pendingSorting));
            getFilterPresenter().refreshFilters();
            pendingSorting = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty pending sort is written.
        if (!TextUtils.isEmpty(pendingSorting)) {
            outState.putString("asc-distance", pendingSorting);
        }
    }

    @Override
    public void onSelected(SelectFilterField field) {
        // Both select-field variants open the subcategory picker under 889; this one passes the
        // root's group key, while the V2 variant passes the root's key.
        startActivityForResult(ActivityRouter.createSubcategoryFilterIntent(field.getId(), field.getRoot().getParentCategoryId(), field.getRoot().getGroupKey(), getSourceName(), false), 889);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyOpenTransition();
        }
    }

    @Override
    public void onFieldsLoaded(List<FilterField> filters) {
        if (presenter != null) {
            // The list is copied so that appending does not alter the incoming list, and the
            // sorting and view-type rows always go last; nothing is set while the adapter is null.
            filters = new ArrayList<>(filters);
            filters.add(createSortingField(pendingSorting));
            filters.add(createViewTypesField());
            presenter.setFields(filters);
        }
    }

    @Override
    public void showLoading() {
        customRecyclerView.showProgressBar();
        applyFilter.setVisibility(View.GONE);
    }

    @Override
    public void onSelected(SelectFilterFieldV2 field) {
        startActivityForResult(ActivityRouter.createSubcategoryFilterIntent(field.getId(), field.getRoot().getParentCategoryId(), field.getRoot().getKey(), getSourceName(), false), 889);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyOpenTransition();
        }
    }

    @Override
    public void onSelected(LocationFilterField field) {
        super.onSelected(field);
        // Tracked after the picker is launched, with the field data and the id of the user's
        // current place.
        trackingService.onLocationStart(getSourceName(), field.getData(), getUserLocation().getPlaceDescription().getId());
    }

    @Override
    public void onSelected(SortingField field) {
        // A distance sort goes through the permission check instead of the base handler; the tap
        // is tracked either way, using the option key.
        if (((Value) field.getData()).key.equals("asc-distance")) {
            BaseFragmentKt.showSortingDialogWithPermissionCheck(this, field);
        } else {
            super.onSelected(field);
        }
        trackingService.onSortingTap(((Value) field.getData()).key);
    }

    @Override
    public void onSelected(ViewTypesField field) {
        super.onSelected(field);
        // Tracked by the option key after the presenter has handled the pick.
        trackingService.onVisualizationTap(((Value) field.getData()).key);
    }

    private void onClearClicked(View view) {
        filterPresenter.onClearFilters();
    }

    @Override
    public ResultsContextRepository getResultsContextRepository() {
        return resultsContextRepository;
    }

    @Override
    public void applyFiltersAndClose() {
        activityListener.applyFiltersAndClose();
    }

    @Override
    public SearchExperienceContext getSearchExperienceContext() {
        return resultsContextRepository.getSearchExperienceResultsContext();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_filter_compat;
    }

    @Override
    public SearchExperienceFilters getSearchExperienceFilters() {
        // Filters live on the host activity; this cast requires the host to be a BaseFragment2.
        return ((BaseFragment2) getNavigationActivity()).getSearchExperienceFilters();
    }

    @Override
    public UserLocation getUserLocation() {
        return activityListener.getUserLocation();
    }

    @Override
    public void refreshOptionsMenu() {
        // Invalidating the menu makes the system call onPrepareOptionsMenu again.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onQueryChanged(String query) {
        ((FilterPresenterView) getFilterPresenter()).onSearchQuery(query);
    }

    @Override
    protected BaseFilterPresenter getFilterPresenter() {
        return filterPresenter;
    }

    @Override
    protected String getSourceName() {
        // Source name passed into picker intents and tracking calls.
        return "filter";
    }
}
