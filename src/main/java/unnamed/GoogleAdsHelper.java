package unnamed;

import com.norravia.grog.model.Advertise;
import com.norravia.olx.ui.views.GoogleAdView;

/**
 * Binds Google ads to their views for an AdvertisingHost and names Google's ad load errors.
 */
public class GoogleAdsHelper {

    /**
     * The ad is loaded only while it belongs to the host's latest request, so results of older
     * requests never reach the view.
     */
    public static void bindAd(Advertise advertise, AdvertisingHost host, GoogleAdView adView) {
        if (advertise != null && advertise.getRequestId() == host.getLatestAdvertisingRequestId()) {
            adView.loadAd(advertise);
        }
    }

    public static String describeAdError(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network error";
            case 3:
                return "No fill";
            default:
                return "Unknown error (" + errorCode + ")";
        }
    }
}
