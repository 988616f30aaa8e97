/*
 * Turns the FilterView callbacks and the hooks of the base filter fragment into the landing's own
 * abstract methods. A presenter's onFieldsLoaded reaches setFilters, and onLocationSelected
 * reaches onUserLocationChanged. The base class's createPresenter, getFilterPresenter and
 * getSourceName are answered by createAdapter, getPresenter and getScreenName, so a subclass
 * implements only the names declared here.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext;
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.List;

import di.AppComponent;
import pt.FilterAdapter;
import sw.ListingsStatusManager;
import wt.FilterView;
import xt.BaseFilterPresenter;

/**
 * Base of the filters' landing (LandingFragment): a filter list that its presenter drives as the filters' view, under
 * the landing's names (its fields are set by setFilters, the place chosen shown by onUserLocationChanged).
 */
public abstract class BaseFieldView extends AbstractFilterFragment implements FilterView {

    /**
     * Set only by createPresenter; it stays null until the base class has called that method.
     */
    protected FilterAdapter adapter;

    protected abstract FilterAdapter createAdapter();

    protected abstract BaseFilterPresenter getPresenter();

    protected abstract String getScreenName();

    public abstract void setFilters(List<FilterField> fields);

    public abstract void onUserLocationChanged(UserLocation location);

    public abstract ResultsContextRepository getResultsContext();

    public abstract void onSearchCleared();

    /**
     * The adapter both goes back to the base class and is kept in the field, so the subclass and
     * the base work on the same instance. Each call builds a new adapter and replaces the one held
     * before.
     */
    @Override
    protected FilterAdapter createPresenter() {
        adapter = createAdapter();
        return adapter;
    }

    @Override
    protected BaseFilterPresenter getFilterPresenter() {
        return getPresenter();
    }

    @Override
    protected String getSourceName() {
        return getScreenName();
    }

    protected TrackingService getTrackingUtils() {
        return AppComponent.Instances.trackingService().getValue();
    }

    @Override
    public void onFieldsLoaded(List<FilterField> filters) {
        setFilters(filters);
    }

    @Override
    public void onLocationSelected(UserLocation userLocation) {
        onUserLocationChanged(userLocation);
    }

    @Override
    public ResultsContextRepository getResultsContextRepository() {
        return getResultsContext();
    }

    @Override
    public SearchExperienceContext getSearchExperienceContext() {
        // Read from the app component's repository on every call, not through getResultsContext,
        // so the context here does not depend on what a subclass returns there.
        return AppComponent.Instances.resultsContextRepository().getValue().getSearchExperienceResultsContext();
    }

    /** The landing has no menu that clears its filters. */
    @Override
    public void showRemoveFiltersConfirmation() {
    }

    @Override
    public void updateListingStatusFlow() {
        // Goes to the process-wide ListingsStatusManager instance, not to anything this fragment
        // holds.
        ListingsStatusManager.getInstance().setListingStatusFlow();
    }

    @Override
    public void refreshOptionsMenu() {
        // getActivity is null once the fragment is detached, so this may be called only while the
        // fragment is attached to an activity.
        getActivity().invalidateOptionsMenu();
    }
}
