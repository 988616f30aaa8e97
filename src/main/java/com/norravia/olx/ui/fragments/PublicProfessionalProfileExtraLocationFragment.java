/*
 * Shows one branch office of a professional seller: its address, email, phones and office hours, a
 * colour bar and action bar in the seller's colour, and a lite map marker when the office has
 * coordinates. The location and colour travel as fragment arguments and are written back into the
 * saved state, so a recreated view reads them from there. The map is set up while the views are
 * filled and is shown in onMapReady only if coordinates exist.
 */
package com.norravia.olx.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;
import com.norravia.olx.ui.activities.ProfileActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.BundleJson;
import unnamed.MapLocationHelper;
import unnamed.DisplayUtils;
import unnamed.DeviceInfo;

public class PublicProfessionalProfileExtraLocationFragment extends BaseFragment implements OnMapReadyCallback {

    private View view;
    private TextView txtAddress;
    private TextView txtEmail;
    private TextView txtTelephone;
    private TextView txtOfficeHours;
    private ProfessionalLocation professionalLocation;
    private MapView mapView;
    private View vColorBar;
    private String hexColor;

    public static PublicProfessionalProfileExtraLocationFragment newInstance(ProfessionalLocation professionalLocation, String hexColor) {
        PublicProfessionalProfileExtraLocationFragment f = new PublicProfessionalProfileExtraLocationFragment();

        Bundle args = new Bundle();
        // A null colour falls back to the app's accent colour string, so the stored colour is
        // never null.
        String finalColor = hexColor == null ? DisplayUtils.getString(R.color.accent) : hexColor;
        // The location is stored as JSON in the bundle, together with its class, so it can be read
        // back with the same key and type.
        BundleJson.putTypedJsonInBundle(args, "professional_location", professionalLocation, ProfessionalLocation.class);
        args.putString("professional_color", finalColor);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_professional_profile_extra_location, container, false);

        // The colour key is written to the saved state only when a location existed. Without it,
        // the values are read again from the arguments.
        if (savedInstanceState == null || !savedInstanceState.containsKey("professional_color")) {
            Bundle args = getArguments();
            professionalLocation = (ProfessionalLocation) BundleJson.getJsonFromBundle(args, "professional_location", ProfessionalLocation.class, null);
            hexColor = args.getString("professional_color");
        } else {
            professionalLocation = (ProfessionalLocation) BundleJson.getJsonFromBundle(savedInstanceState, "professional_location", ProfessionalLocation.class, null);
            hexColor = savedInstanceState.getString("professional_color");
        }

        findViews();
        fillViews();

        return view;
    }

    private void findViews() {
        txtAddress = (TextView) view.findViewById(R.id.professional_profile_extra_location_address);
        txtEmail = (TextView) view.findViewById(R.id.professional_profile_extra_location_email);
        txtTelephone = (TextView) view.findViewById(R.id.professional_profile_extra_location_telephone);
        txtOfficeHours = (TextView) view.findViewById(R.id.professional_profile_extra_location_office_hours);
        mapView = (MapView) view.findViewById(R.id.professional_profile_extra_location_item_lite_map);
        vColorBar = view.findViewById(R.id.professional_profile_extra_location_bar_color);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean ret;
        // The toolbar's up button goes back to the previous fragment and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void fillViews() {
        setupMap();
        txtAddress.setText(professionalLocation.getAddress());
        txtEmail.setText(professionalLocation.getEmail());
        // Strip the surrounding brackets from the list's string form
        txtTelephone.setText(professionalLocation.getPhones().toString().substring(1, professionalLocation.getPhones().toString().length() - 1));
        txtOfficeHours.setText(professionalLocation.getOfficeHours());
        // The same colour string tints the bar here and the action bar in setActionBar.
        vColorBar.setBackgroundColor(DeviceInfo.parseColorOrDefault(hexColor));
    }

    @Override
    public void setActionBar(ActionBar bar) {
        super.setActionBar(bar);
        bar.setBackgroundDrawable(new ColorDrawable(DeviceInfo.parseColorOrDefault(hexColor)));
        bar.setTitle(DisplayUtils.getString(R.string.professional_profile_branch_office));

        // The title is set first and then read back, so it can be wrapped in a span that colours
        // the whole text with the contrasting colour.
        SpannableString ss = new SpannableString(bar.getTitle());
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(ProfileActivity.contrastingTextColor(hexColor))), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bar.setTitle(ss);

        Drawable upArrow = DisplayUtils.getDrawable(R.drawable.ico_appbar_back_white);
        // SRC_ATOP recolours the arrow's opaque pixels with the contrasting colour while keeping
        // its shape.
        upArrow.setColorFilter(DeviceInfo.parseColorOrDefault(ProfileActivity.contrastingTextColor(hexColor)), PorterDuff.Mode.SRC_ATOP);
        bar.setHomeAsUpIndicator(upArrow);
        bar.setElevation(0f);
    }

    private void setupMap() {
        try {
            // The map view gets its create call with no saved state. Any error from setting up the
            // map hides it, so the rest of the screen still shows.
            mapView.onCreate((Bundle) null);
            mapView.getMapAsync(this);
        } catch (Throwable e) {
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved without a location. On recreation the containsKey check then falls back
        // to the arguments.
        if (professionalLocation != null) {
            BundleJson.putTypedJsonInBundle(outState, "professional_location", professionalLocation, ProfessionalLocation.class);
            outState.putString("professional_color", hexColor);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap mapHandle) {
        // Without coordinates no marker is added and the map view is not made visible here.
        if (professionalLocation.hasCoordinates()) {
            mapHandle.getUiSettings().setMapToolbarEnabled(false);
            mapHandle.addMarker(MapLocationHelper.createMarkerOptions("", professionalLocation.getLatitude(), professionalLocation.getLongitude()));
            // The camera jumps straight to the office position at zoom level 14, with no
            // animation.
            mapHandle.moveCamera(CameraUpdateFactory.newLatLngZoom(professionalLocation.toLatLng(), 14f));
            mapView.setVisibility(View.VISIBLE);
        }
    }
}
