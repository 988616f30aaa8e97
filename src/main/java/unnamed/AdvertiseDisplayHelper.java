package unnamed;

import com.norravia.grog.model.Advertise;

/**
 * Helper to display advertising. Interfaces should implement AdvertisingHost in order to use this helper.
 */
public class AdvertiseDisplayHelper {

    /**
     * A null advertise is ignored, and the host is not called.
     */
    public static void showAdvertise(Advertise advertise, AdvertisingHost AdvertisingHost) {
        if (advertise != null) {
            AdvertisingHost.showAd(advertise);
        }
    }
}
