/*
 * Base for filter screens: it wires a RecyclerView list to a FilterAdapter and forwards each field
 * tap either to a presenter supplied by the subclass or to a picker activity, and it shows GPS
 * progress and errors. Value changes reach the adapter only after initializeList has run, because
 * until then the adapter reference is null and updates are dropped. Subclasses provide the
 * presenter and a source name, and the presenter is started on each resume. Location and category
 * picks are launched for results under request codes 5520 and 888, which a subclass reads back in
 * onActivityResult.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import navigation.ActivityRouter;

import butterknife.BindView;

import base.BaseFragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ButtonGroupFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.CategoryFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ISelectableFilter;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.LocationFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ScrollButtonGroupFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SingleOptionFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SliderFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ViewTypesField;

import et.GpsLoadingDialog;

import olx.com.delorean.view.RecyclerViewDelorean;
import olx.com.delorean.view.RecyclerViewWithEmptyView;

import pt.FilterAdapter;

import wt.FilterListener;

import xt.BaseFilterPresenter;

public abstract class BaseFilterFragment extends BaseFragment implements
        ISelectableFilter,
        FilterListener {

    @BindView(R.id.filter_list)
    protected RecyclerViewDelorean customRecyclerView;

    /**
     * Despite its name, this holds the list's FilterAdapter, which initializeList sets; it is a
     * different object from the one getFilterPresenter returns.
     */
    protected FilterAdapter presenter;
    /**
     * Kept so a later dismiss can reach the dialog shown last; it is null until
     * showGPSLocationLoading runs.
     */
    private GpsLoadingDialog gpsLoadingDialog;
    /**
     * Created once and reused when initializeList runs again.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public void dismissGPSLocationLoading() {
        // A dismiss that comes before any show does nothing.
        if (gpsLoadingDialog != null) {
            gpsLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Passes the list's current adapter to the list's release method while the bound view is
        // still set, before the base teardown runs.
        customRecyclerView.getList().release(customRecyclerView.getList().getAdapter());
        super.onDestroyView();
    }

    protected abstract String getSourceName();

    @Override
    public void onResume() {
        super.onResume();
        // Starts the subclass presenter on each resume, after the base resume has run.
        getFilterPresenter().start();
    }

    @Override
    public void onSelected(LocationFilterField field) {
        // The picker's result comes back under 5520; the open transition is applied only when the
        // host is a BaseActivity.
        startActivityForResult(ActivityRouter.createLocationFilterIntent(R.string.filters_location_filter, false, getSourceName()), 5520);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyOpenTransition();
        }
    }

    protected abstract BaseFilterPresenter getFilterPresenter();

    @Override
    public void showGPSLocationLoading() {
        gpsLoadingDialog = GpsLoadingDialog.newInstance();
        // Not cancelable, so back and outside taps leave it up until dismissGPSLocationLoading is
        // called.
        gpsLoadingDialog.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; in that case the add is not kept if the state is later restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(gpsLoadingDialog, null).commitAllowingStateLoss();
    }

    @Override
    public void onFilterValueChanged(String fieldId, Object data) {
        // Changes that arrive before initializeList are dropped, because the adapter does not
        // exist yet.
        if (presenter != null) {
            presenter.updateFieldValue(fieldId, data);
        }
    }

    @Override
    public void onFiltersChanged(String fieldId, SearchExperienceFilters searchExperienceFilters) {
        if (presenter != null) {
            presenter.updateFilters(fieldId, searchExperienceFilters);
        }
    }

    @Override
    public void initializeList() {
        RecyclerViewWithEmptyView list = customRecyclerView.getList();
        list.setNeedToShow(false);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getNavigationActivity());
        }
        // A layout manager the list already has is kept; a new adapter, however, is created on
        // every call and replaces the old one.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(layoutManager);
        }
        presenter = createPresenter();
        // Registers this fragment as the adapter's listener, so the adapter's callbacks come back
        // into the methods of this class.
        presenter.setListener(this);
        list.setAdapter(presenter);
    }

    /**
     * Subclasses can override this to supply a different adapter.
     */
    protected FilterAdapter createPresenter() {
        return new FilterAdapter();
    }

    @Override
    public void onSelected(RangeFilterField field) {
        // Range picks pass only the field's data, while the button-group handlers below pass both
        // the id and the data.
        getFilterPresenter().onRangeSelected(field.getData());
    }

    @Override
    public void onSelected(SingleOptionFilterField field) {
        getFilterPresenter().onSingleOptionSelected(field);
    }

    @Override
    public void onSelected(SliderFilterField field) {
        getFilterPresenter().onSliderSelected(field);
    }

    @Override
    public void onSelected(CategoryFilterField field) {
        // Category picker; its result returns under 888 along with the field id.
        startActivityForResult(ActivityRouter.createCategoryFilterIntent(field.getId(), null, getSourceName(), false), 888);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyOpenTransition();
        }
    }

    @Override
    public void onSelected(ScrollButtonGroupFilterField field) {
        getFilterPresenter().onButtonGroupSelected(field.getId(), field.getData());
    }

    @Override
    public void onSelected(ButtonGroupFilterField field) {
        getFilterPresenter().onButtonGroupSelected(field.getId(), field.getData());
    }

    @Override
    public void onSelected(SortingField field) {
        getFilterPresenter().onSortingSelected(field.getId(), field.getSortingSelected());
    }

    @Override
    public void onSelected(ViewTypesField field) {
        getFilterPresenter().onViewTypeSelected(field);
    }

    @Override
    public void showGPSError() {
        Toast.makeText(getContext(), R.string.current_location_error, Toast.LENGTH_LONG).show();
    }
}
