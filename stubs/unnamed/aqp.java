package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationServices;

/**
 * Stand-in for an obfuscated Play services API constant that WalkthroughActivity adds to its
 * GoogleApiClient next to LocationServices.API (most likely the retired Places GEO_DATA_API, whose
 * artifact is no longer served). It hands out the location API, so the client still connects.
 */
public class aqp {
    public static final Api<Api.ApiOptions.NoOptions> c = LocationServices.API;
}
