/*
 * Carries a raw Android device location to the handler that resolves a publishing location.
 */
package unnamed;

import android.location.Location;

public class LocationEvent {
    private Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
