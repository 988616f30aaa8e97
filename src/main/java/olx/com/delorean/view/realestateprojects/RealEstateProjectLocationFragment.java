/*
 * Shows one project's location on an embedded map with its own toolbar. onCreate passes the
 * project id from the arguments to RealEstateProjectLocationInfoPresenter. initializeViews sets
 * the view and starts the presenter, and setProjectLocationDetailsInView binds the presenter's
 * location info to the map. Each lifecycle step (resume, pause, low memory, save, restore,
 * destroy) is forwarded to mapLocationView. A tap on the map opens LocationMapActivity at the
 * tapped point.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.activities.LocationMapActivity;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectLocationInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectLocationInfoPresenter;

import olx.com.delorean.data.parcelables.MapParcelable;
import olx.com.delorean.view.realestateprojects.views.RealEstateMapLocationView;

public class RealEstateProjectLocationFragment extends RealEstateMapBaseFragment implements
        RealEstateProjectLocationInfoContract.IView, RealEstateMapLocationView.OnMapClickListener {

    @BindView(R.id.mapLocationView)
    RealEstateMapLocationView mapLocationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    RealEstateProjectLocationInfoPresenter presenter = new RealEstateProjectLocationInfoPresenter();
    /**
     * The map's own saved state, taken from the saved instance state under mapStateKey. It is null
     * on first creation.
     */
    Bundle savedMapState;
    private String mapStateKey = "mapViewSaveState";

    /**
     * The presenter keeps its default project id when the "project_id" argument is missing.
     */
    private void setProjectIdFromArguments() {
        if (getArguments() != null && getArguments().containsKey("project_id")) {
            getPresenter().setProjectId(getArguments().getInt("project_id"));
        }
    }

    /**
     * projectId must not be null, because putInt unboxes it.
     */
    public static RealEstateProjectLocationFragment newInstance(Integer projectId) {
        RealEstateProjectLocationFragment fragment = new RealEstateProjectLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("project_id", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the host's action bar and shows this fragment's toolbar instead. Its navigation button
     * goes back through the activity.
     */
    private void setupToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    @Override
    protected void initializeViews() {
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProjectIdFromArguments();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mapLocationView != null) {
            mapLocationView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        if (mapLocationView != null) {
            mapLocationView.onLowMemory();
        }
        super.onLowMemory();
    }

    /**
     * Builds the map target from the tapped coordinates plus the zoom and label of the presenter's
     * location info, and starts LocationMapActivity with request code 9988.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        getPresenter().trackMapClick(getPresenter().getProjectId());
        MapParcelable mapParcelable = new MapParcelable(latLng.latitude, latLng.longitude,
                getPresenter().getLocationInfo().getMapZoom(), getPresenter().getLocationInfo().getLocationLabel());
        LocationMapActivity.startForResult(getActivity(), mapParcelable, 9988);
    }

    @Override
    public void onPause() {
        if (mapLocationView != null) {
            mapLocationView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapLocationView != null) {
            mapLocationView.onResume();
        }
        super.onResume();
    }

    /**
     * The map writes into a separate bundle stored under mapStateKey, which onViewCreated reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle currentMapState = new Bundle(outState);
        if (mapLocationView != null) {
            mapLocationView.onSaveInstanceState(currentMapState);
        }
        outState.putBundle(mapStateKey, currentMapState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        getPresenter().stop();
        super.onStop();
    }

    /**
     * restore receives null when there is no earlier saved state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedMapState = savedInstanceState != null ? savedInstanceState.getBundle(mapStateKey) : null;
        mapLocationView.restore(savedMapState);
    }

    private void onNavigationClick(View view) {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_project_location;
    }

    @Override
    public RealEstateProjectLocationInfoPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setProjectLocationDetailsInView() {
        mapLocationView.bindLocationInfo(getPresenter().getLocationInfo(), this);
    }
}
