/*
 * Singleton Android location listener that throttles device fixes before posting them on the event
 * bus. A fix is posted when the configured minutes have passed, when no previous location exists,
 * or when it lies at least the configured distance away. The baseline is seeded from the session's
 * resolved location.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationUpdater implements LocationListener {

    private static LocationUpdater instance = new LocationUpdater();
    private long lastUpdateTime;
    private Location lastLocation = null;

    private LocationUpdater() {
        if(UserSession.getResolvedLocation() != null) {
            lastLocation = UserSession.getResolvedLocation().getAndroidLocation();
        }
    }

    public static LocationUpdater getInstance() {
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Minutes are converted to milliseconds, so 5 minutes gives 300000 ms. Because
        // lastUpdateTime starts at 0, the first fix always passes.
        if ((System.currentTimeMillis() - lastUpdateTime) >= (ApptimizeExperiments.getLocationUpdateMinutes()* 60 * 1000)
                || lastLocation == null || location.distanceTo(lastLocation) >= ApptimizeExperiments.getLocationUpdateDistance()) {

            //notify the new location only when a significant change occurs

            EventBus.getDefault().post(location);
            // Only posted fixes move the baseline, so distance is measured from the last posted
            // location, not the last received one.
            lastUpdateTime = System.currentTimeMillis();
            lastLocation = location;
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
