/*
 * Hosts the legacy filter screen and keeps the shared search filter state consistent when the user
 * leaves it. Back navigation first copies the filters' visualization mode into the results context
 * and restores the previously applied sort, then lets the base class close the screen; finish
 * clears the stored sort and plays the filter exit transition. Category dialog callbacks only send
 * tracking events, and listing-tap tracking fires once per fresh creation.
 */
package com.syletia.panamera.app.buyers.filter.activities;

import android.os.Bundle;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.fragments.legacy.FilterFragment;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.VisualizationMode;
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext;

import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.view.dialog.AttributeValueSelectionDialog;

public class FilterActivity extends BaseFilterActivity implements AttributeValueSelectionDialog.SelectionListener {

    /**
     * Puts the stored last applied sort back as the active sort and clears the stored one; if
     * nothing was stored, sorting becomes null.
     */
    private void applyLastAppliedSort() {
        SearchExperienceFilters searchExperienceFilters = searchExperienceRepository.getSearchExperienceFilters();
        searchExperienceFilters.setSorting(searchExperienceFilters.getLastAppliedSort());
        searchExperienceFilters.setLastAppliedSort(null);
    }

    private void syncVisualizationMode() {
        SearchExperienceFilters searchExperienceFilters = searchExperienceRepository.getSearchExperienceFilters();
        SearchExperienceContext searchExperienceContext = searchExperienceRepository.getSearchExperienceResultsContext();
        // Updates the context only when the filters hold a mode and it differs from the context's
        // current value, mapping the stored value back to a VisualizationMode.
        if (searchExperienceFilters.getVisualizationMode() != null && !searchExperienceContext.getVisualizationMode().getValue().equals(searchExperienceFilters.getVisualizationMode())) {
            searchExperienceContext.setVisualizationMode(VisualizationMode.getValue(searchExperienceFilters.getVisualizationMode()));
        }
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onCategorySelected(ICategorization category) {
        // Every selected Category is tracked, with "filter" as origin and true meaning selected.
        if (category instanceof Category) {
            getTrackingService().trackCategorySelected(category.getId(), "filter", true);
        }
    }

    @Override
    public void onCategoryUnselected(ICategorization category) {
        // Unselection is tracked only for parent categories, with false as the flag.
        if (category instanceof Category && ((Category) category).isParentCategory()) {
            getTrackingService().trackCategorySelected(category.getId(), "filter", false);
        }
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void finish() {
        // The stored sort is cleared on every finish, so a stale sort cannot be restored on the
        // next visit.
        super.finish();
        searchExperienceRepository.getSearchExperienceFilters().setLastAppliedSort(null);
        applyFilterExitTransition();
    }

    @Override
    public void onBackPressed() {
        // Both syncs run before super.onBackPressed so the shared state is updated before the
        // activity closes.
        syncVisualizationMode();
        applyLastAppliedSort();
        super.onBackPressed();
    }

    @Override
    protected void initFragment() {
        openFragment(new FilterFragment(), false, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackNavigation();
        getToolbar().setTitle(R.string.filters_plural);
    }

    @Override
    protected void trackInitialListingTap(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so a recreation after rotation does not count a
        // second listing tap.
        if (savedInstanceState == null) {
            getTrackingService().onListingTap();
        }
        super.trackInitialListingTap(savedInstanceState);
    }

}
