package wt;

import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;

/** The filter list's screen as its presenter and rows update it. */
public interface FilterListener {

    void initializeList();

    void onFilterValueChanged(String fieldId, Object data);

    void onFiltersChanged(String fieldId, SearchExperienceFilters searchExperienceFilters);

    void showGPSLocationLoading();

    void dismissGPSLocationLoading();

    void showGPSError();
}
