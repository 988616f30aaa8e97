/*
 * Shows a professional profile header from a ProfessionalProfile: name, central-location address,
 * logo, cover image and a coloured bar. A separate PublicUser decides only whether the edit button
 * appears, by matching its id against the signed-in user. bind fills the views and hides the
 * loading indicator, and update simply runs bind again. Only the edit button gets a click handler,
 * and it opens the edit-professional-profile screen from either a ProfileActivity or a
 * PublicProfileActivity.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.activities.ProfileActivity;
import com.norravia.olx.ui.activities.PublicProfileActivity;

import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.UserSession;

public class ProfessionalProfileBasicInformationView extends LinearLayout implements View.OnClickListener {

    private TextView fullNameView;
    private TextView locationView;
    private ImageView avatarView;
    private ImageView loadingView;
    private LinearLayout container;
    private ImageButton editProfileButton;
    private ImageView coverImageView;
    private View barColorView;

    public ProfessionalProfileBasicInformationView(Context context) {
        // Passes null attributes so initViews runs once, in the two-argument constructor.
        this(context, null);
    }

    public ProfessionalProfileBasicInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public ProfessionalProfileBasicInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_professional_profile_basic_information, this);
        fullNameView = (TextView) findViewById(R.id.professional_basic_info_txt_fullname);
        locationView = (TextView) findViewById(R.id.professional_basic_info_txt_location);
        avatarView = (ImageView) findViewById(R.id.professional_basic_info_img_avatar);
        container = (LinearLayout) findViewById(R.id.profesional_profile_container);
        loadingView = (ImageView) findViewById(R.id.professional_basic_info_loading);
        editProfileButton = (ImageButton) findViewById(R.id.professional_basic_info_edit_profile);
        coverImageView = (ImageView) findViewById(R.id.professional_profile_cover_image);
        barColorView = findViewById(R.id.professional_profile_bar_color);
    }

    /**
     * professionalModel must be non-null, because its name is read before any null checks in the
     * helpers; userModel may be null, which hides the edit button.
     */
    public void bind(ProfessionalProfile professionalModel, PublicUser userModel) {
        String fullName = professionalModel.getProfessionalName();
        fullNameView.setText(fullName);
        showLocation(professionalModel);
        loadLogo(professionalModel);
        loadCoverImage(professionalModel);
        applyBarColor(professionalModel);
        loadingView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        // Visible only when a user is signed in, userModel is non-null and the two ids are equal.
        editProfileButton.setVisibility(isOwnProfile(userModel) ? View.VISIBLE : View.GONE);

        // The listener is attached on every bind; only this button reacts to clicks.
        editProfileButton.setOnClickListener(this);

    }

    /**
     * Show central location address
     */
    private void showLocation(ProfessionalProfile professionalModel) {
        // With no central location, the location view keeps whatever text and visibility it had,
        // so rebinding a profile without one leaves any earlier address on screen.
        if(professionalModel.getCentralLocation() != null) {
            String address = professionalModel.getCentralLocation().getAddress();
            // An empty or null address hides the line instead of showing a blank row.
            locationView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            locationView.setText(address);
        }
    }

    private void loadLogo(ProfessionalProfile professionalModel) {

        String logoUrl = professionalModel != null ? professionalModel.getLogo() : "";

        // Null and empty URLs both skip loading, so the avatar keeps its current image.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoaderHelper.displayImage(logoUrl, avatarView, R.drawable.ic_profile_img_placeholder_transparent);
        }
    }

    private void loadCoverImage(ProfessionalProfile professionalModel) {

        String logoUrl = professionalModel != null ? professionalModel.getCoverImage() : "";

        if (logoUrl != null && !TextUtils.isEmpty(logoUrl)) {
            // A material_blue ColorDrawable is supplied as the placeholder for the cover.
            ImageLoaderHelper.displayImageWithDrawable(logoUrl, coverImageView,
                    new ColorDrawable(DisplayUtils.getColor(R.color.material_blue)));
        }
    }

    private void applyBarColor(ProfessionalProfile professional) {
        String color = professional != null ? professional.getColorPicker() : "";
        // The colour string goes to DeviceInfo.parseColorOrDefault, and its result becomes the bar
        // background.
        barColorView.setBackgroundColor(DeviceInfo.parseColorOrDefault(color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.professional_basic_info_edit_profile:
                // Only the ProfileActivity branch records tracking; in a PublicProfileActivity the
                // same intent starts without it. If the context is neither, the click does
                // nothing.
                if (getContext() instanceof ProfileActivity) {
                    Tracking.trackEditUserProfile();
                    getContext().startActivity(NavigationIntents.createEditProfessionalProfileIntent());
                }
                if (getContext() instanceof PublicProfileActivity) {
                    getContext().startActivity(NavigationIntents.createEditProfessionalProfileIntent());
                }
                break;
        }
    }
    /**
     * Re-runs the full bind, including setting the button listener again.
     */
    public void update(ProfessionalProfile professionalModel, PublicUser userModel) {
        this.bind(professionalModel, userModel);
    }


    public boolean isOwnProfile(PublicUser user) {
        User currentUser = UserSession.getCurrentUser();
        boolean isUserLoggedIn = currentUser != null;
        // The null check on user lets callers pass no PublicUser; the result is then false.
        return isUserLoggedIn && user != null && currentUser.getId().equals(user.getId());
    }

}
