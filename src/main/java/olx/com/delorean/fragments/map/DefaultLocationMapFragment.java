/*
 * Map screen that returns the point under the center pin. Each finger lift clears the search text
 * and, half a second later on a timer thread, bounces the pin on the UI thread. The result reads
 * the camera target back and packs it into a LocationExtras, with a flag saying whether it matches
 * the device's last fetched location.
 */
package olx.com.delorean.fragments.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.solrarel.olxautos.shell.location.domain.entity.Location;
import com.norravia.olx.R;

import di.AppComponent;

import java.util.Timer;
import java.util.TimerTask;

import olx.com.delorean.view.map.TouchInterceptLayout;

import extras.LocationExtras;

public class DefaultLocationMapFragment extends Hilt_DefaultLocationMapFragment implements TouchInterceptLayout.TouchableListener {

    @BindView(R.id.map_pin)
    View mapPin;

    private boolean needToShowAnimation = false;

    /**
     * Also sets the result on the host activity with RESULT_OK. "location_current" is true only
     * when the chosen point is under 0.1 m from the fetched user location.
     */
    @Override
    protected Intent getResultIntent() {
        LatLng location = getLocation();
        Intent intent = new Intent();
        intent.putExtra("location_current", isUserLocation(location));

        LocationExtras locationExtra = new LocationExtras.LocationExtrasBuilder(location).build();
        intent.putExtra("location", locationExtra);
        getNavigationActivity().setResult(Activity.RESULT_OK, intent);
        return intent;
    }

    /**
     * Starts from the market's location and switches to the camera target only when the map,
     * camera position and target exist and the target longitude is nonzero. For example, a target
     * of (0, 0) falls back to the market location.
     */
    public LatLng getLocation() {
        Location defaultLocation = AppComponent.Instances.marketRepository()
            .getMarket().getLocation();

        LatLng result = new LatLng(defaultLocation.getLatitude(), defaultLocation.getLongitude());
        if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null
            && map.getCameraPosition().target.longitude != 0) {
            result = map.getCameraPosition().target;
        }

        return result;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Wrapping the inflated layout routes every touch on the screen, map drags included, to
        // onActionDown/onActionUp here.
        TouchInterceptLayout touchInterceptLayout = new TouchInterceptLayout(getActivity());
        touchInterceptLayout.setTouchableListeners(this);
        touchInterceptLayout.addView(view);
        return touchInterceptLayout;
    }

    @Override
    public void onActionUp() {
        needToShowAnimation = true;
        searchByNameView.resetSearchText();
        schedulePinAnimation();
    }

    @Override
    public void onActionDown() {

    }

    /**
     * Each call makes its own Timer that fires once after 500 ms. Its finally block cancels the
     * timer so that timer's thread ends even when animatePin throws.
     */
    protected void schedulePinAnimation() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (needToShowAnimation) {
                        animatePin();
                    }
                } finally {
                    timer.cancel();
                }
            }
        }, 500);
    }

    protected void animatePin() {

        // Called from the timer thread, so the animation is posted to the UI thread. It is skipped
        // when there is no activity, the activity is finishing, or the pin is unbound or hidden.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mapPin != null && mapPin.getVisibility() == View.VISIBLE) {
                        mapPin.startAnimation(
                            AnimationUtils.loadAnimation(getActivity(), R.anim.animation_map_pin));
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
