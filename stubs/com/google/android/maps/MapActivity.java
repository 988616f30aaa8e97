// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: the map
// screen base is a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
