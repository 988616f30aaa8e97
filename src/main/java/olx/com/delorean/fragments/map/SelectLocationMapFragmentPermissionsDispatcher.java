/*
 * Location-permission gate for the map fragment. When both location permissions are held the
 * service starts at once; otherwise they are requested with code 23. The result then either starts
 * the service or picks the denial dialog that fits.
 */
package olx.com.delorean.fragments.map;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class SelectLocationMapFragmentPermissionsDispatcher {
  /**
   * Fine and coarse location are requested and checked together.
   */
  private static final String[] PERMISSION_STARTLOCATIONSERVICE = new String[] {
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION" };

  private static final int REQUEST_STARTLOCATIONSERVICE = 23;

  static void onRequestPermissionsResult(SelectLocationMapFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATIONSERVICE:
        // Every grant result must be granted to start the service.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocationService();
        } else {
          // After a refusal, a false rationale flag means the system will not prompt again, which
          // leads to the never-ask dialog. Otherwise the plain denial dialog is shown.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
            target.showNeverAskForLocation();
          } else {
            target.showDeniedForLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  static void startLocationServiceWithPermissionCheck(SelectLocationMapFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_STARTLOCATIONSERVICE)) {
      target.startLocationService();
    } else {
      target.requestPermissions( PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
    }
  }
}
