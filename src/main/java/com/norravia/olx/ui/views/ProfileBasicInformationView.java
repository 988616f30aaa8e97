/*
 * Shows a user's basic profile header: display name, location line, avatar, and icons marking
 * Facebook or Google sign-in. bind and setUser show the user with the standard fallbacks, and
 * bindLocation shows the user's own address plus a caller-supplied fallback name. Both routes go
 * through bindAll, which also hides the loading indicator and shows the edit button only on the
 * signed-in user's own profile. Tapping edit inside a ProfileActivity opens EditProfileFragment.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.ProfileActivity;
import com.norravia.olx.ui.fragments.EditProfileFragment;

import unnamed.Tracking;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.UserLocations;
import unnamed.UserSession;

public class ProfileBasicInformationView extends LinearLayout implements View.OnClickListener {

    private TextView fullNameView;
    private RelativeLayout layout;
    private TextView locationView;
    private ImageView avatarView;
    private ImageView facebookLinkedView;
    private ImageView loadingView;
    private LinearLayout userInfoContainer;
    private ImageButton editProfileButton;
    private ImageView googleLinkedView;


    public ProfileBasicInformationView(Context context) {
        // Delegates with null attributes so inflation happens once, in the two-argument
        // constructor.
        this(context, null);
    }

    public ProfileBasicInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public ProfileBasicInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_profile_basic_information, this);
        layout = (RelativeLayout) findViewById(R.id.layout_basic_info);
        fullNameView = (TextView) findViewById(R.id.basic_info_txt_fullname);
        locationView = (TextView) findViewById(R.id.basic_info_txt_location);
        avatarView = (ImageView) findViewById(R.id.basic_info_img_avatar);
        facebookLinkedView = (ImageView) findViewById(R.id.basic_info_img_facebook_linked);
        googleLinkedView = (ImageView) findViewById(R.id.basic_info_img_google_linked);
        loadingView = (ImageView) findViewById(R.id.basic_info_loading);
        userInfoContainer = (LinearLayout) findViewById(R.id.layout_user_information_container);
        editProfileButton = (ImageButton) findViewById(R.id.basic_info_edit_profile);
    }

    /**
     * Same as bind: shows the user.
     */
    public void setUser(User user) {
        bind(user);
    }

    public void bind(User userModel) {
        bindAll(userModel, null, null, false);
    }

    /**
     * defaultTextForFullName falls back to the profile_edit_name string when empty.
     * useDefaultLocation decides whether defaultLocation or the address text from UserLocations is
     * shown.
     */
    private void bindAll(User userModel, String defaultTextForFullName, String defaultLocation, boolean useDefaultLocation) {
        String defaultFullName = TextUtils.isEmpty(defaultTextForFullName) ? DisplayUtils.getString(R.string.profile_edit_name) : defaultTextForFullName;
        // The check uses getFullName but the text shown is getPublicName. For example, a null user
        // with no default shows the profile_edit_name string.
        String fullName = (userModel == null || TextUtils.isEmpty(userModel.getFullName())) ? defaultFullName : userModel.getPublicName();
        fullNameView.setText(fullName);
        showLocation(userModel, defaultLocation, useDefaultLocation);
        loadAvatar(userModel);

        facebookLinkedView.setVisibility((userModel != null && userModel.isFromFacebook()) ? View.VISIBLE : View.GONE);
        googleLinkedView.setVisibility((userModel != null && userModel.isFromGoogle()) ? View.VISIBLE : View.GONE);
        userInfoContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        // The null check comes first because isOwnProfile reads the user's id without checking it.
        editProfileButton.setVisibility((userModel != null && isOwnProfile(userModel)) ? View.VISIBLE : View.GONE);

        editProfileButton.setOnClickListener(this);
    }

    private void showLocation(User userModel, String defaultTextForLocation, boolean useDefaultLocation) {
        String location = UserLocations.getAddressText(userModel);
        // In the default-location case the visibility follows the passed text and the
        // UserLocations result is not used; otherwise the computed address replaces the parameter
        // and is what gets shown.
        if (useDefaultLocation) {
            locationView.setVisibility(TextUtils.isEmpty(defaultTextForLocation) ? View.GONE : View.VISIBLE);
        } else {
            locationView.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
            defaultTextForLocation = location;
        }
        locationView.setText(defaultTextForLocation);
    }

    private void loadAvatar(User user) {

        // Requests a 200x200 profile image; an empty URL leaves the avatar image as it is.
        String avatarUrl = user != null ? user.getProfileImage(200, 200) : "";

        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderHelper.displayImage(avatarUrl, avatarView, R.drawable.ic_profile_img_placeholder_transparent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basic_info_edit_profile:
                if (getContext() instanceof ProfileActivity) {
                    // Tracking runs before the fragment is shown, and only when the host is a
                    // ProfileActivity.
                    Tracking.trackEditUserProfile();
                    ((ProfileActivity) getContext()).showFragment(EditProfileFragment.newInstance());
                }
                break;
        }
    }

    /**
     * userModel must be non-null because its address is read here. fullName is used only when the
     * user has no full name.
     */
    public void bindLocation(User userModel, String fullName){
        bindAll(userModel, fullName, userModel.getAddress(), true);
    }

    /**
     * Returns false when nobody is signed in; otherwise the ids are compared with equals.
     */
    public boolean isOwnProfile(User user){
        User currentUser = UserSession.getCurrentUser();
        boolean isUserLoggedIn = currentUser != null;
        return isUserLoggedIn && currentUser.getId().equals(user.getId());
    }
}
