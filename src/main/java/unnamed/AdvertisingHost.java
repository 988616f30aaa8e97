/*
 * Host side of ad display: shows an Advertise, reports the latest request id, and supplies the
 * listener for opened, failed and loaded events.
 */
package unnamed;

import com.norravia.grog.model.Advertise;

public interface AdvertisingHost {
    int getLatestAdvertisingRequestId();

    interface AdvertisingListener {
        void adOpened(Advertise advertise);

        void adFailedToLoad(Advertise advertise);

        void adLoaded(Advertise advertise);
    }

    void showAd(Advertise advertise);

    AdvertisingListener getAdvertisingListener();

}
