package olx.com.delorean.view;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;

/** The filters' host: the search being set up, the place searched in, and closing with the filters applied. */
public interface BaseFragment2 {

    SearchExperienceFilters getSearchExperienceFilters();

    UserLocation getUserLocation();

    void setUserLocation(UserLocation userLocation);

    void applyFiltersAndClose();
}
