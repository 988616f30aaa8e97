/*
 * Adds to the list callbacks what the filters presenter needs from its screen: showing and hiding
 * progress, taking the built rows, confirming a reset, and closing after apply. The getters hand
 * over live state. FilterTracker calls getSearchExperienceFilters on every access and changes what
 * it returns in place.
 */
package wt;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext;
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository;

import java.util.List;

/** The filters screen, as its presenter drives it. */
public interface FilterView extends FilterListener {

    void showLoading();

    void hideLoading();

    void onFieldsLoaded(List<FilterField> filters);

    void onLocationSelected(UserLocation userLocation);

    void showRemoveFiltersConfirmation();

    void updateListingStatusFlow();

    void applyFiltersAndClose();

    void refreshOptionsMenu();

    void onQueryChanged(String query);

    SearchExperienceFilters getSearchExperienceFilters();

    SearchExperienceContext getSearchExperienceContext();

    ResultsContextRepository getResultsContextRepository();

    UserLocation getUserLocation();
}
