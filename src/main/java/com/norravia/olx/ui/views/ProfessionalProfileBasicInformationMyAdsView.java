/*
 * Shows a professional user's header: the professional name, the logo as avatar, the cover image
 * and a coloured bar, all read from the User's professional profile. bind stores the user, fills
 * the views and swaps the loading indicator for the content. It also attaches this view as the
 * click handler for the container and the edit button, so clicks have no effect before the first
 * bind. Both click actions start an activity only when the view sits inside a ProfileActivity.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.activities.ProfileActivity;

import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserSession;

public class ProfessionalProfileBasicInformationMyAdsView extends LinearLayout implements View.OnClickListener {

    private TextView fullNameView;
    private ImageView avatarView;
    private ImageView loadingView;
    private LinearLayout container;
    private FrameLayout editProfileButton;
    private ImageView coverImageView;
    private View barColorView;
    private User user;

    public ProfessionalProfileBasicInformationMyAdsView(Context context) {
        // Delegates with null attributes so the layout is inflated once, by the two-argument
        // constructor.
        this(context, null);
    }

    public ProfessionalProfileBasicInformationMyAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public ProfessionalProfileBasicInformationMyAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_myads_professional_profile_basic_information, this);
        fullNameView = (TextView) findViewById(R.id.professional_basic_info_txt_fullname);
        avatarView = (ImageView) findViewById(R.id.professional_basic_info_img_avatar);
        loadingView = (ImageView) findViewById(R.id.professional_basic_info_loading);
        container = (LinearLayout) findViewById(R.id.profesional_profile_myads_container);
        editProfileButton = (FrameLayout) findViewById(R.id.professional_basic_info_edit_profile);
        coverImageView = (ImageView) findViewById(R.id.professional_profile_cover_image);
        barColorView = findViewById(R.id.professional_profile_bar_color);
    }

    /**
     * Same as bind: shows the user.
     */
    public void setUser(User user) {
        bind(user);
    }

    public void bind(User userModel) {
        // Kept for onClick, which passes this user's professional profile to the public-profile
        // intent.
        user = userModel;
        String fullName = userModel.getProfessional().getProfessionalName();
        fullNameView.setText(fullName);
        loadLogo(userModel);
        loadCoverImage(userModel);
        applyBarColor(userModel);
        loadingView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        // The edit button shows only when the signed-in user has the same id as the bound user.
        editProfileButton.setVisibility(isOwnUser(userModel) ? View.VISIBLE : View.GONE);

        editProfileButton.setOnClickListener(this);
        container.setOnClickListener(this);

    }

    private void loadLogo(User user) {

        String logoUrl = user != null ? user.getProfessional().getLogo() : "";

        // TextUtils.isEmpty treats null and "" alike, so a missing logo leaves the avatar image
        // untouched.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoaderHelper.displayImage(logoUrl, avatarView, R.drawable.ic_profile_img_placeholder_transparent);
        }
    }

    private void loadCoverImage(User user) {

        String logoUrl = user != null ? user.getProfessional().getCoverImage() : "";

        if (logoUrl != null && !TextUtils.isEmpty(logoUrl)) {
            // While the cover loads, or if it fails, a solid material_blue drawable is passed as
            // the fallback image.
            ImageLoaderHelper.displayImageWithDrawable(logoUrl, coverImageView,
                    new ColorDrawable(DisplayUtils.getColor(R.color.material_blue)));
        }
    }

    private void applyBarColor(User user) {
        String color = user != null ? user.getProfessional().getColorPicker() : "";
        // The colour string, which may be empty, goes to DeviceInfo.parseColorOrDefault, which
        // returns the colour that is applied.
        barColorView.setBackgroundColor(DeviceInfo.parseColorOrDefault(color));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds a PublicUser holding only the signed-in user's id and opens the public
            // profile in the MY_ADS section, with the bound user's professional profile attached.
            case R.id.profesional_profile_myads_container:
                if (getContext() instanceof ProfileActivity) {
                    PublicUser.Builder builder = new PublicUser.Builder();
                    builder.id(UserSession.getCurrentUser().getUserId());

                    getContext().startActivity(NavigationIntents.createPublicProfileIntentWithProfessional(builder.build(), null, NavigationItem.MY_ADS, user.getProfessional()));
                }
                break;
            case R.id.professional_basic_info_edit_profile:
                if (getContext() instanceof ProfileActivity) {
                    // Tracking is recorded before the edit screen is opened.
                    Tracking.trackEditUserProfile();
                    getContext().startActivity(NavigationIntents.createEditProfessionalProfileIntent());
                }
                break;
        }
    }

    /**
     * Returns false when no one is signed in; otherwise it compares ids with equals.
     */
    public boolean isOwnUser(User user) {
        User currentUser = UserSession.getCurrentUser();
        boolean isUserLoggedIn = currentUser != null;
        return isUserLoggedIn && currentUser.getId().equals(user.getId());
    }

}
