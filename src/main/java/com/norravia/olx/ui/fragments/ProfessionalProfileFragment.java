/*
 * Shows a professional seller's public profile: name, logo, brand color, contact data, social
 * links, branch addresses and a map of the central location. The user id and color come from the
 * arguments or from saved state. getPublicProfile then requests the user, and the success callback
 * stores it and runs fillViews, which fills each section in turn. The fill steps expect
 * professionalUser to be set, so they run only from that callback. The map is set up last and is
 * shown only once it is ready and the central location has coordinates.
 */
package com.norravia.olx.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;
import com.norravia.olx.api.smaug.model.ProfessionalUrl;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.ProfileActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.DeviceInfo;
import unnamed.ImageLoaderHelper;
import com.google.android.gms.maps.GoogleMap;
import unnamed.MapLocationHelper;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.DisplayUtils;

public class ProfessionalProfileFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * A lite map of the central location; it is hidden if setup throws and made visible only in
     * onMapReady.
     */
    private MapView mapView;
    private String userId;
    /**
     * Color string used for the header background and the action bar, and, through its contrasting
     * color, for the name and the back arrow.
     */
    private String hexColor;
    /**
     * Null until the profile call succeeds.
     */
    private User professionalUser;
    private TextView txtProfessionalName;
    private ImageView imgProfessionalLogo;
    private TextView txtWebSite;
    private TextView txtDescription;
    private TextView txtEmail;
    private TextView txtTelephone;
    private TextView txtCentralAddress;
    private TextView txtOfficeHours;
    private ImageView btnFacebook;
    private ImageView btnTwitter;
    private ImageView btnLinkedIn;
    private ImageView btnGooglePlus;
    private LinearLayout layoutProfessionalContainer;
    private LinearLayout professionalExtraLocations;
    private LinearLayout layoutBranchesContainer;
    /**
     * The root view is kept so findViews can look up its children after inflation.
     */
    private View view;

    public static ProfessionalProfileFragment newInstance(String userId, String professionalColor) {
        ProfessionalProfileFragment fragment = new ProfessionalProfileFragment();
        // A null color falls back to the string form of the accent color resource, so a color
        // string is stored even when the caller passes none.
        if (professionalColor == null) {
            professionalColor = DisplayUtils.getString(R.color.accent);
        }
        Bundle args = new Bundle();
        // The keys "data" and "professional_color" are shared with onCreateCustomView and
        // onSaveInstanceState.
        args.putString("data", userId);
        args.putString("professional_color", professionalColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_professional_profile, container, false);
        // Saved state is used only when it holds a user id. onSaveInstanceState writes the keys
        // only when userId was set, so otherwise the arguments are read again.
        if (savedInstanceState == null || !savedInstanceState.containsKey("data")) {
            Bundle data = getArguments();
            userId = getArguments().getString("data");
            hexColor = data.getString("professional_color");
        } else {
            userId = savedInstanceState.getString("data");
            hexColor = savedInstanceState.getString("professional_color");
        }
        findViews();
        // Each view creation starts a new profile request, and the screen is filled only when the
        // response arrives.
        getPublicProfile();
        return view;
    }

    private void findViews() {
        txtProfessionalName = (TextView) view.findViewById(R.id.professional_profile_professional_name);
        imgProfessionalLogo = (ImageView) view.findViewById(R.id.professional_profile_logo_img);
        layoutProfessionalContainer = (LinearLayout) view.findViewById(R.id.professional_profile_container);
        txtWebSite = (TextView) view.findViewById(R.id.professional_profile_website);
        btnFacebook = (ImageView) view.findViewById(R.id.professional_profile_facebook);
        btnTwitter = (ImageView) view.findViewById(R.id.professional_profile_twitter);
        btnLinkedIn = (ImageView) view.findViewById(R.id.professional_profile_linked_in);
        btnGooglePlus = (ImageView) view.findViewById(R.id.professional_profile_google_plus);
        mapView = (MapView) view.findViewById(R.id.professional_profile_item_lite_map);
        professionalExtraLocations = (LinearLayout) view.findViewById(R.id.professional_profile_locations);
        txtDescription = (TextView) view.findViewById(R.id.professional_profile_description);
        txtCentralAddress = (TextView) view.findViewById(R.id.professional_profile_address);
        txtEmail = (TextView) view.findViewById(R.id.professional_profile_email);
        txtTelephone = (TextView) view.findViewById(R.id.professional_profile_telephone);
        txtOfficeHours = (TextView) view.findViewById(R.id.professional_profile_office_hours);
        layoutBranchesContainer = (LinearLayout) view.findViewById(R.id.professional_profile_locations_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is handled here and consumed; it moves back one fragment in the slide
            // navigation instead of going to the base handler.
            slidePreviousFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fillViews() {
        // Called only from the success callback, after professionalUser is set; the map setup
        // comes last.
        showLogo();
        showColors();
        fillUserData();
        showUrls();
        fillExtraLocations();
        setupMap();
    }

    private void showUrls() {
        // Each link type maps to one button or to the website text. Unknown types are skipped, and
        // a repeated type replaces the earlier listener with the later one.
        for (ProfessionalUrl url : professionalUser.getProfessional().getUrls()) {
            if ("FACEBOOK".equals(url.getUrlType())) {
                // Social buttons open the normalized address through a view intent.
                btnFacebook.setOnClickListener(getListenerForIntent(urlFix(url.getUrl())));
                btnFacebook.setVisibility(View.VISIBLE);
            } else if ("TWITTER".equals(url.getUrlType())) {
                btnTwitter.setOnClickListener(getListenerForIntent(urlFix(url.getUrl())));
                btnTwitter.setVisibility(View.VISIBLE);
            } else if ("GOOGLE".equals(url.getUrlType())) {
                btnGooglePlus.setOnClickListener(getListenerForIntent(urlFix(url.getUrl())));
                btnGooglePlus.setVisibility(View.VISIBLE);
            } else if ("LINKEDIN".equals(url.getUrlType())) {
                btnLinkedIn.setOnClickListener(getListenerForIntent(urlFix(url.getUrl())));
                btnLinkedIn.setVisibility(View.VISIBLE);
            } else if ("WEB_SITE".equals(url.getUrlType())) {
                // The website text shows the raw value, without the normalization used for the
                // social buttons.
                txtWebSite.setText(url.getUrl());
                txtWebSite.setVisibility(View.VISIBLE);
            }
        }
    }

    private String urlFix(String url) {
        String urlFixed;
        if (url != null) {
            if (!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://")) {
                urlFixed = "www." + url;
            } else {
                urlFixed = url;
            }
            if (!urlFixed.startsWith("http://") && !urlFixed.startsWith("https://")) {
                urlFixed = "http://" + urlFixed;
            }
        } else {
            urlFixed = "";
        }
        return urlFixed;
    }

    private View.OnClickListener getListenerForIntent(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URI is built on each click from the string captured when the listener was
                // created.
                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        };
    }

    private void showLogo() {
        String url = "";
        // When no user is loaded, the url stays empty and the logo is left unchanged.
        if (professionalUser != null) {
            url = professionalUser.getProfessional().getLogo();
        }
        // Empty or null logo values keep the layout's image; otherwise the logo is loaded with a
        // transparent profile placeholder.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.displayImage(url, imgProfessionalLogo, R.drawable.ic_profile_img_placeholder_transparent);
        }
    }

    private void showColors() {
        layoutProfessionalContainer.setBackgroundColor(DeviceInfo.parseColorOrDefault(hexColor));
        // The name color contrasts with hexColor, the same color used for the container
        // background.
        txtProfessionalName.setTextColor(DeviceInfo.parseColorOrDefault(ProfileActivity.contrastingTextColor(hexColor)));
    }

    private void fillUserData() {
        txtDescription.setText(professionalUser.getProfessional().getProfessionalDescription());
        txtProfessionalName.setText(professionalUser.getProfessional().getProfessionalName());
        // Address, phones, hours and email come only from the central location; without one, these
        // views keep their layout text.
        if (professionalUser.getProfessional().getCentralLocation() != null) {
            txtCentralAddress.setText(professionalUser.getProfessional().getCentralLocation().getAddress());
            // Drops the first and last character of the phones' string form; for a list that
            // prints as [111, 222], this leaves 111, 222.
            txtTelephone.setText(
                professionalUser.getProfessional().getCentralLocation().getPhones().toString()
                    .substring(1, professionalUser.getProfessional().getCentralLocation().getPhones().toString().length() - 1));
            txtOfficeHours.setText(professionalUser.getProfessional().getCentralLocation().getOfficeHours());
            txtEmail.setText(professionalUser.getProfessional().getCentralLocation().getEmail());
        }
    }

    private void getPublicProfile() {
        // The loading indicator shown here is hidden in both callback paths.
        showUpdating();
        // Tags the call with this fragment and the public-profile call type.
        CallId callId = new CallId(this, CallType.GET_PUBLIC_PROFILE);
        smaugApi.getPublicUserProfile(userId, callId, generateGetProfileCallback());
    }

    private void fillExtraLocations() {
        // Only locations whose type equals "BRANCH" get a row; others, and those with no type, are
        // skipped.
        for (final ProfessionalLocation location : professionalUser.getProfessional().getLocations()) {
            if ((location.getLocationType() != null) && ("BRANCH".compareTo(location.getLocationType()) == 0)) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout params are passed explicitly to
                // addView.
                View view = inflater.inflate(R.layout.view_professional_profile_location_item, null);
                TextView text = (TextView) view.findViewById(R.id.professional_profile_extra_location_text);
                text.setText(location.getAddress());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the branch detail with this location and the professional's
                        // color picker value.
                        slideNextFragment(PublicProfessionalProfileExtraLocationFragment
                            .newInstance(location, professionalUser.getProfessional().getColorPicker()));
                    }
                });
                // Inserting at index 0 reverses the order, so the last branch in the list ends up
                // on top.
                professionalExtraLocations.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The branches section appears as soon as one branch is added and stays hidden
                // when there are none.
                layoutBranchesContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private Callback<User> generateGetProfileCallback() {
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                hideUpdating();
                // The user is stored before fillViews because the fill steps read it.
                professionalUser = user;
                fillViews();
            }

            @Override
            public void failure(RetrofitError error) {
                hideUpdating();
                // On failure the screen stays unfilled and the base class reports the network
                // error.
                showNetworkError(error);
            }
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The bar background uses the same color as the header, and the back arrow is tinted with
        // the same contrasting color as the name text.
        actionBar.setBackgroundDrawable(new ColorDrawable(DeviceInfo.parseColorOrDefault(hexColor)));
        final Drawable upArrow = DisplayUtils.getDrawable(R.drawable.ico_appbar_back_white);
        upArrow.setColorFilter(DeviceInfo.parseColorOrDefault(ProfileActivity.contrastingTextColor(hexColor)), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
        // Zero elevation removes the shadow under the bar.
        actionBar.setElevation(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes only when a user id is known, matching the containsKey check in
        // onCreateCustomView.
        if (userId != null) {
            outState.putString("data", userId);
            outState.putString("professional_color", hexColor);
        }
        super.onSaveInstanceState(outState);
    }

    private void setupMap() {
        try {
            // The MapView needs onCreate before getMapAsync. Any throwable in these two calls
            // hides the map instead of propagating.
            mapView.onCreate((Bundle) null);
            mapView.getMapAsync(this);
        } catch (final Throwable e) {
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap mapHandle) {
        // Without a central location, or without coordinates on it, the map stays as setupMap left
        // it and is not made visible.
        if ((professionalUser.getProfessional().getCentralLocation() != null)
                && professionalUser.getProfessional().getCentralLocation().hasCoordinates()) {
            // Turns the map toolbar off and places a marker with an empty title on the central
            // location.
            mapHandle.getUiSettings().setMapToolbarEnabled(false);
            mapHandle.addMarker(MapLocationHelper.createMarkerOptions("",
                professionalUser.getProfessional().getCentralLocation().getLatitude(),
                professionalUser.getProfessional().getCentralLocation().getLongitude()));
            // Centers the camera on the same point as the marker at zoom level 14.
            mapHandle.moveCamera(CameraUpdateFactory.newLatLngZoom(professionalUser.getProfessional().getCentralLocation().toLatLng(), 14));
            mapView.setVisibility(View.VISIBLE);
        }
    }
}
