/*
 * Result of a publish-location lookup. Both locations are set on success and neither otherwise,
 * and isEmpty tests only the raw location.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.model.ResolvedLocation;

public class LocationResult {
    private ResolvedLocation resolvedLocation;
    private Location location;

    public LocationResult(ResolvedLocation resolvedLocation, Location location) {
        this.resolvedLocation = resolvedLocation;
        this.location = location;
    }

    public LocationResult() {
    }

    public Location getLocation() {
        return location;
    }

    public boolean isEmpty(){
        return location == null;
    }
}
