/*
 * Reads the last location the system kept, asking GPS first when the caller wants it and the
 * network otherwise, and delivers it to the observer on the main thread. Each execute adds its
 * subscription to one shared composite, which dispose clears.
 */
package com.syletia.panamera.domain.buyers.location.usecase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

import com.solrarel.olxautos.shell.location.domain.entity.Location;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import olx.com.delorean.domain.interactor.UseCaseObserver;

/** The device's last known location, from GPS or else the network, once the app may read it. */
public class GetLocationUseCase {

    private final Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GetLocationUseCase(Context context) {
        this.context = context;
    }

    public void execute(UseCaseObserver<Location> observer, Params params) {
        // The read runs when subscribed, on the calling thread; a (0, 0) result, the no-location
        // case, is filtered out, so the observer then completes with no value.
        disposables.add(Observable.fromCallable(() -> lastKnown(params.useGPS))
                .filter(location -> location.getLatitude() != 0 || location.getLongitude() != 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Reads without checking permission; without it getLastKnownLocation throws SecurityException,
     * which fromCallable passes to the observer as an error.
     */
    @SuppressLint("MissingPermission")
    private Location lastKnown(boolean useGPS) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location location = useGPS ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location == null ? new Location(0, 0) : new Location(location.getLatitude(), location.getLongitude());
    }

    /**
     * clear disposes running reads but leaves the composite usable for later execute calls.
     */
    public void dispose() {
        disposables.clear();
    }

    public static class Params {
        final boolean useGPS;

        private Params(boolean useGPS) {
            this.useGPS = useGPS;
        }

        public static Params with(boolean useGPS) {
            return new Params(useGPS);
        }
    }
}
