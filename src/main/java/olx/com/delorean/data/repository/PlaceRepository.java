package olx.com.delorean.data.repository;

import com.syletia.panamera.domain.buyers.listings.entity.ad_listing.Place;

import java.util.LinkedHashMap;
import java.util.Map;

/** The places the user found by name, the latest last; one a name. */
public class PlaceRepository {

    private final Map<String, Place> places = new LinkedHashMap<>();

    public void saveOrUpdate(Place place) {
        places.remove(place.getName());
        places.put(place.getName(), place);
    }
}
