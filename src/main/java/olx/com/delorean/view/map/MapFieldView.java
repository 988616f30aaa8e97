/*
 * Shows a small display-only Google map centred on one point with a shaded circle around it, and
 * turns map and marker taps into clicks on this view. setTransaction adds a map fragment and asks
 * for the map asynchronously. Until onMapReady runs, setLocation only stores the point. onMapReady
 * then draws it, and uses the default from UserIdentity when no point was set.
 */
package olx.com.delorean.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solrarel.olxautos.shell.location.domain.entity.Location;
import com.norravia.olx.R;

import helpers.UserIdentity;

import olx.com.delorean.view.BaseMapFieldView;

public class MapFieldView extends BaseMapFieldView implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    @BindView(R.id.map_inactive)
    FrameLayout mapInactive;
    private LatLng location;
    private boolean inactive;
    private GoogleMap googleMap;

    /**
     * Needs googleMap to be set. The camera jumps without animation. The circle has zero stroke
     * width, so only the fill colour from resources shows. Its radius comes from an integer
     * resource and is read in metres, as CircleOptions expects.
     */
    protected void showLocation(LatLng location, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));

        googleMap.addCircle(new CircleOptions()
                .center(location)
                .radius(getResources().getInteger(R.integer.map_radious_posting))
                .strokeWidth(0f)
                .fillColor(ContextCompat.getColor(getContext(), R.color.google_map_radius_color)));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        if (inactive) {
            mapInactive.setVisibility(VISIBLE);
        }
        if (location == null) {
            location = UserIdentity.getDefaultLatLng();
        }
        showLocation(location, 12);
        // Gestures and the map toolbar are turned off, so the user cannot pan, zoom or open the
        // map from here.
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    public void setLocation(Location location) {
        this.location = new LatLng(location.getLatitude(), location.getLongitude());

        // Clearing first removes the earlier circle, so only the new location is drawn.
        if (googleMap != null) {
            googleMap.clear();
            showLocation(this.location, 12);
        }
    }

    public void setTransaction(FragmentTransaction fragmentTransaction) {
        SupportMapFragment fragment = SupportMapFragment.newInstance();
        fragment.getMapAsync(this);
        fragmentTransaction.add(R.id.map_content, fragment).commit();
    }

    public MapFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_delorean_map;
    }

    /**
     * location is null until setLocation or onMapReady has run, so call this only after one of
     * them.
     */
    public Location getMapLocation() {
        return new Location(location.latitude, location.longitude);
    }

	@Override
	public void onMapClick(LatLng latLng) {
		performClick();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		performClick();
		return true;
	}
}
