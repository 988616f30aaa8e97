package com.norravia.olx;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The maps stand-in for the tests: Play services' map engine can't run here, so a screen gets, as its
 * SupportMapFragment would hand it, a GoogleMap over a delegate that does nothing but keep the markers placed.
 */
final class MapStandIn {

    final List<MarkerOptions> markers = new ArrayList<>();
    final GoogleMap map;

    MapStandIn() {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(delegate(zze.class, null));
        map = new GoogleMap(delegate(IGoogleMapDelegate.class, null));
    }

    /** Answers each call with a blank value, another such delegate for an interface, a marker's own position. */
    private <T> T delegate(Class<T> type, MarkerOptions marker) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> answer = method.getReturnType();
            if (method.getName().equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
                return delegate(answer, (MarkerOptions) args[0]);
            }
            if (answer == LatLng.class) return marker == null ? null : marker.getPosition();
            if (answer == boolean.class) return false;
            if (answer == int.class) return 0;
            if (answer == float.class) return 0f;
            if (answer == double.class) return 0d;
            if (answer == long.class) return 0L;
            return answer.isInterface() ? delegate(answer, null) : null;
        }));
    }
}
