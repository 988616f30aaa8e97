// Stand-in for the app's ad-request builder over the ad networks (Google/Facebook/MoPub; ad services are not
// rebuilt): no ad slot is configured, so listings get no ad positions and the item page no ad.
package unnamed;

import com.norravia.grog.model.Advertise;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;

import java.util.HashMap;
import java.util.Map;

public class AdRequestBuilder {

    public Map<Integer, Advertise> buildCategoryAds(AdTargeting adTargeting, Category category) {
        return new HashMap<>();
    }

    public Map<Integer, Advertise> buildFilteredAds(AdTargeting adTargeting, Category category, String searchTerms, Map<String, Filter> filters) {
        return new HashMap<>();
    }

    public Advertise buildItemAd(ItemData item) {
        return null;
    }
}
