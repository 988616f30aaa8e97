/*
 * Reads and writes the location fields of User and ProfessionalLocation objects, turning Android
 * Address results into normalized latitude and longitude plus a short address string.
 * getAddressText prefers the stored address and falls back to reverse geocoding the stored
 * coordinates. applyCoordinates reverse geocodes first, then writes the result through
 * applyAddress.
 */
package unnamed;

import android.location.Address;
import android.text.TextUtils;

import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;
import com.norravia.olx.api.smaug.model.User;

/** Centralizes the user location helpers. */
public final class UserLocations {

    public static String getAddressText(final User user) {
        if (user != null && !TextUtils.isEmpty(user.getAddress())) {
            return user.getAddress();
        }
        // Both coordinates must be nonzero here, so a user at latitude 0 and longitude 10 gets
        // null.
        if (user != null && user.getLatitude() != 0 && user.getLongitude() != 0) {
            final Address addr = MapLocationHelper.reverseGeocode(user.getLatitude(), user.getLongitude());
            return MapLocationHelper.formatAddressFull(addr);
        }
        return null;
    }

    public static boolean applyAddress(final User user, final Address address) {
        // Returns false without touching the user when either argument is null.
        if (user == null || address == null) return false;
        user.setLatitude(DeviceInfo.normalizeDecimal(address.getLatitude()));
        user.setLongitude(DeviceInfo.normalizeDecimal(address.getLongitude()));
        user.setAddress(MapLocationHelper.formatAddressShort(address));
        return true;
    }

    /**
     * This returns false when the lookup yields no address or the user is null, and nothing is applied.
     */
    public static boolean applyCoordinates(final User user, final Coordinates coordinates) {
        final Address address = MapLocationHelper.reverseGeocodeCoordinates(coordinates);
        return applyAddress(user, address);
    }

    public static boolean hasCoordinates(final User user) {
        // Either nonzero coordinate counts, so latitude 0 with longitude 10 is true; both at 0
        // read as no location.
        return user != null && (user.getLatitude() != 0 || user.getLongitude() != 0);
    }

    public static Coordinates toCoordinates(final User user) {
        // Returns null when the user is null or both coordinates are 0.
        if (!hasCoordinates(user)) return null;
        return new Coordinates(user.getLatitude(), user.getLongitude());
    }

    /**
     * Same writes as the User overload, applied to a ProfessionalLocation.
     */
    public static boolean applyAddress(final ProfessionalLocation location, final Address address) {
        if (location == null || address == null) return false;
        location.setLatitude(DeviceInfo.normalizeDecimal(address.getLatitude()));
        location.setLongitude(DeviceInfo.normalizeDecimal(address.getLongitude()));
        location.setAddress(MapLocationHelper.formatAddressShort(address));
        return true;
    }
}
