package unnamed;

import com.norravia.olx.LeChuckApplication;

/**
 * Activity hosting LocationSettingsFragment. Auto-location can be offered while the device has an
 * enabled location provider.
 */
public interface LocationSettingsHost {

    default boolean isAutoLocationAvailable() {
        return !LeChuckApplication.getAvailableLocationProviders().isEmpty();
    }
}
