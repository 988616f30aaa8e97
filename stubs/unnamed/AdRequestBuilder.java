// Stand-in for the app's ad-request builder over the ad networks (Google/Facebook/MoPub; ad services are not
// rebuilt): each listing and the home feed configure one banner slot (before their third row) on a Google ad
// unit, which the PublisherAdView stand-in fills with a placeholder ad; the item page gets no ad.
package unnamed;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.GoogleAdRequest;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;

import java.util.HashMap;
import java.util.Map;

public class AdRequestBuilder {

    /** The row a list's ad goes before. */
    static final int LIST_AD_ROW = 2;

    public Map<Integer, Advertise> buildCategoryAds(AdTargeting adTargeting, Category category) {
        return listAd("/home/banner");
    }

    public Map<Integer, Advertise> buildFilteredAds(AdTargeting adTargeting, Category category, String searchTerms, Map<String, Filter> filters) {
        return listAd("/listing/banner");
    }

    public Advertise buildItemAd(ItemData item) {
        return null;
    }

    private static Map<Integer, Advertise> listAd(String adUnitId) {
        Map<Integer, Advertise> ads = new HashMap<>();
        ads.put(LIST_AD_ROW, new Advertise(new GoogleAdRequest(adUnitId, new PublisherAdRequest(), "banner", AdSize.BANNER)));
        return ads;
    }
}
