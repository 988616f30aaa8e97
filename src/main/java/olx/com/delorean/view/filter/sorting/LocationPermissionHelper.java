/*
 * Selects a location-based option on the sorting screen only once fine location is granted.
 * requestLocationForOption either selects the option at once or parks it in a static field and
 * asks the system, possibly after the screen's explanation dialog. The activity must pass its
 * permission results to handleRequestResult, which selects the parked option or calls the denied
 * handler.
 */
package olx.com.delorean.view.filter.sorting;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import olx.com.delorean.domain.entity.OptionModel;

import permissions.PermissionDialog;
import permissions.dispatcher.PermissionUtils;

/**
 * What PermissionsDispatcher makes for the selector's location option, written by hand: the option
 * is chosen once the location may be read; before asking again the screen explains why, and a
 * refusal goes to the screen's denied handler.
 */
final class LocationPermissionHelper {

    private static final int REQUEST_LOCATION = 12;

    private static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Shared by every screen and lost with the process; if it is gone when a grant arrives,
     * nothing is selected.
     */
    private static OptionModel pendingOption;

    private LocationPermissionHelper() {
    }

    static void requestLocationForOption(SingleOptionSelectorActivity target, OptionModel optionModel) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.selectOption(optionModel);
            return;
        }
        pendingOption = optionModel;
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.checkLocationPermission(new PermissionDialog() {
                @Override
                public void confirm() {
                    ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
                }

                @Override
                public void cancel() {
                    // Declining the explanation counts as a refusal; the option stays parked until
                    // the next result for this request.
                    target.requestLocationPermission();
                }
            });
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void handleRequestResult(SingleOptionSelectorActivity target, int requestCode, int[] grantResults) {
        // Results for other requests are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingOption != null) {
                target.selectOption(pendingOption);
            }
        } else {
            target.requestLocationPermission();
        }
        // Cleared after a grant and after a refusal alike, so a later result cannot select an old
        // option.
        pendingOption = null;
    }
}
