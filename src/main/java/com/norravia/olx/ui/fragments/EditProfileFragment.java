/*
 * Edits the signed-in user's profile: name, picture and location, plus links to Facebook and
 * Google accounts. onCreateCustomView binds the views, reads the session user, records the
 * starting coordinates and fills the views. Clicks open an image picker, a map screen, the
 * password screen or a social login. Saving is a chain driven by saveAll: an optional picture
 * upload, then an optional profile update, with each network callback re-entering saveAll at the
 * next state until FINAL or ERROR closes the progress dialog. The fields user, localProfileImage,
 * oldLocation and photoChanged carry state between these steps and decide both what is sent and
 * whether leaving asks for confirmation.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.user.UploadedImage;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.ui.activities.ProfileActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.NavigationIntents;
import unnamed.SocialAuthResult;
import unnamed.SocialLoginError;
import unnamed.SocialLoginListener;
import unnamed.SocialLoginManager;
import unnamed.DialogHelper;
import unnamed.MapLocationHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.ImageLoaderHelper;
import unnamed.ImagePickerHelper;
import unnamed.ImageUtils;
import unnamed.AnalyticsScreen;
import unnamed.NavigationItem;
import unnamed.UserLocations;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/**
 * Fragment that shows user information associated to his profile.
 * The fragment is related to ProfileActivity class.
 */

public class EditProfileFragment extends BaseFragment implements SocialLoginListener {

    /**
     * The view fields below are filled by the generated binder when the view is created and set
     * back to null by its unbind.
     */
    @BindView(R.id.edit_profile_fullname)
    EditText edtFullname;
    @BindView(R.id.edit_profile_fullname_layout)
    TextInputLayout layoutFullname;
    @BindView(R.id.edit_profile_password)
    TextView txtChangePassword;
    @BindView(R.id.edit_profile_img)
    ImageView imgPicture;
    @BindView(R.id.edit_profile_location_container)
    LinearLayout layoutProfileLocationContainer;
    @BindView(R.id.edit_profile_location)
    TextView txtProfileLocation;
    @BindView(R.id.edit_profile_facebook_img)
    ImageView imgProfileFacebookValidated;
    @BindView(R.id.edit_profile_validate_facebook_ok)
    ImageView imgFacebookValidated;
    @BindView(R.id.edit_profile_change_picture_button)
    Button btnChangeProfilePicture;
    @BindView(R.id.edit_profile_validate_facebook_button)
    Button btnValidateFacebook;
    @BindView(R.id.change_password_divider)
    View changePasswordDivider;
    @BindView(R.id.edit_profile_image_container)
    RelativeLayout layoutImageContainer;
    @BindView(R.id.edit_profile_validate_google_button)
    Button btnValidateGoogle;
    @BindView(R.id.edit_profile_google_img)
    ImageView imgProfileGoogleValidated;
    @BindView(R.id.edit_profile_validate_google_ok)
    ImageView imgGoogleValidated;
    @BindView(R.id.edit_profile_scrollview)
    ScrollView scrollview;

    /**
     * Created in onCreate with both providers and released in onDestroy; it also receives every
     * activity result, so social logins can finish.
     */
    private SocialLoginManager socialAuthenticator;
    /**
     * Set by handleLoginFacebook and read by associateFacebook and prepareFacebookToSave.
     */
    private Profile facebookProfile;
    /**
     * Created only when Facebook reports no current profile at login time; it stops itself after
     * the first change.
     */
    private ProfileTracker profileTracker;

    /**
     * The session user, changed in place by a map pick, by prepareFacebookToSave and by the save
     * steps, and sent as a whole by savePersonalData.
     */
    private User user;
    /**
     * Non-null means a newly picked picture is waiting to be uploaded; isPhotoChanged depends only
     * on this, and prepareFacebookToSave clears it.
     */
    private Bitmap localProfileImage;
    /**
     * Location of the picked image, used both to write the PNG and to build the upload body.
     */
    private Uri uriLocalProfileImage;
    private ProfileActivity profileActivity;
    /**
     * Coordinates from the first time the view was created; isLocationChanged compares the user's
     * current coordinates against them.
     */
    private Coordinates oldLocation;
    /**
     * Set to true only after a successful upload, so the following PERSONAL_DATA step always sends
     * the profile with the new picture URL.
     */
    private boolean photoChanged;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself as listener, so results arrive in onSuccess, onError and
        // onCancel.
        socialAuthenticator = new SocialLoginManager(this, SocialLoginManager.Provider.FACEBOOK, SocialLoginManager.Provider.GOOGLE);
        socialAuthenticator.initialize(getActivity());
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        lockMenu();
        ViewFinder.bind(this, view);
        profileActivity = (ProfileActivity) getActivity();

        // Read again each time the view is created, so the views show the session copy of the
        // user.
        user = UserSession.getUser();

        // Remember the original location to detect changes
        if (oldLocation == null) {
            // Because of the null check, a later view creation keeps the first coordinates even if
            // a map pick has already moved the user.
            oldLocation = new Coordinates(user.getLatitude(), user.getLongitude());
        }

        setOnFocusChangeListeners();

        updateViews();

        return view;
    }

    /**
     * Each update step reads the same user field; the scroll runs last, after all content has been
     * set.
     */
    private void updateViews() {
        updateProfileFullname();
        updateProfileFacebook();
        updateProfileGoogle();
        updatePassword();
        updateImage();
        updateLocation();
        scrollToValidateAccount();
    }

    /**
     * Only when opened from the wallet is the form scrolled to the bottom. post defers fullScroll
     * until after layout, so it sees the measured content height.
     */
    private void scrollToValidateAccount() {
        if (profileActivity.getActivitySource() == NavigationItem.WALLET) {
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        if (socialAuthenticator != null) {
            socialAuthenticator.onDestroy(getActivity());
        }
        super.onDestroy();
    }

    /**
     * Users who signed up through Facebook get neither the change-password entry nor its divider.
     */
    private void updatePassword() {
        txtChangePassword.setVisibility(user.isFromFacebook() ? View.GONE : View.VISIBLE);
        changePasswordDivider.setVisibility(user.isFromFacebook() ? View.GONE : View.VISIBLE);
    }

    private void setOnFocusChangeListeners() {
        edtFullname.setOnFocusChangeListener(getOnFocusChangeListener(
                edtFullname, getString(R.string.error_edit_profile_fullname), layoutFullname, false));
    }

    /**
     * Clears the error when the field gains focus, holds at least 6 characters, or is empty with
     * allowedEmptyText true; otherwise it sets the error on losing focus. Example: with
     * allowedEmptyText false, leaving "Ann" (3 characters) shows the error, while "Annika" clears
     * it.
     */
    private View.OnFocusChangeListener getOnFocusChangeListener(final EditText edtText, final String errorMessage,
                                                                final TextInputLayout textInputLayout,
                                                                final boolean allowedEmptyText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((TextUtils.isEmpty(edtText.getText().toString()) && allowedEmptyText)
                        || edtText.getText().toString().length() >= 6 || hasFocus) {
                    textInputLayout.setError(null);
                    edtText.setError(null);
                } else {
                    edtText.setError(errorMessage);
                    textInputLayout.setError(errorMessage);
                }
            }
        };
    }

    /**
     * A locally picked bitmap takes precedence over the server picture, so rebuilding the view
     * after a pick keeps showing the pick; the URL is requested at 200 by 200.
     */
    private void updateImage() {
        if (user != null) {
            String profileImage = user.getProfileImage(200, 200);
            if (!TextUtils.isEmpty(profileImage) && localProfileImage == null) {
                ImageLoaderHelper.displayImage(profileImage, imgPicture,
                        R.drawable.ic_profile_img_placeholder_transparent);
            } else if (localProfileImage != null) {
                displayCircularImage();
            }
        }
    }

    private void updateProfileFullname() {
        if (user == null) {
            return;
        }

        if (!TextUtils.isEmpty(user.getFullName())) {
            edtFullname.setText(user.getFullName());
        }
    }

    private void updateLocation(String address) {
        txtProfileLocation.setText(address);
    }

    /**
     * When the user has no address text, a generic location label is shown instead.
     */
    private void updateLocation() {
        if (user == null) {
            return;
        }

        String address = UserLocations.getAddressText(user);

        address = TextUtils.isEmpty(address) ? DisplayUtils.getString(R.string.location) : address;
        txtProfileLocation.setText(address);
    }

    /**
     * Only ever switches to the linked look; it never restores the unlinked state.
     */
    private void updateProfileFacebook() {
        if (user != null && user.isFromFacebook()) {
            imgProfileFacebookValidated.setImageResource(R.drawable.facebook_active);
            btnValidateFacebook.setVisibility(View.GONE);
            imgFacebookValidated.setVisibility(View.VISIBLE);
        }
    }

    private void updateProfileGoogle() {
        if (user != null && user.isFromGoogle()) {
            imgProfileGoogleValidated.setImageResource(R.drawable.google_validation);
            btnValidateGoogle.setVisibility(View.GONE);
            imgGoogleValidated.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().setTitle(R.string.edit_profile);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
    }

    /**
     * The menu is cleared first, so only the edit_profile items are shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save branch continues to the superclass call after validating, while the home branch
        // returns true.
        if (item.getItemId() == R.id.save) {
            Tracking.trackSelectSaveChanges();
            validateAndSave();
        } else if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            // Dialog id 3377 is matched in onPositiveClick, which leaves the screen; cancel keeps
            // the user here.
            if (isAnythingChanged()) {
                DialogHelper.showCustomDialog(getActivity(), "",
                                DisplayUtils.getString(R.string.profile_leave_without_save),
                                R.string.ok, R.string.cancel, 0,
                                  3377);
            } else {
                goBack();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only requires a non-empty trimmed name, with no minimum length: "   " trims to empty and is
     * rejected, while "Ann" passes here even though the focus listener flags it.
     */
    private void validateAndSave() {
        boolean invalidFields = false;

        String fullname = edtFullname.getText().toString().trim();

        if (TextUtils.isEmpty(fullname)) {
            invalidFields = true;
            edtFullname.setError(DisplayUtils.getString(R.string.error_edit_profile_fullname));
            layoutFullname.setError(DisplayUtils.getString(R.string.error_edit_profile_fullname));
        } else {
            edtFullname.setError(null);
            layoutFullname.setError(null);
        }

        if (!invalidFields) {
            DialogHelper.showProgress(getActivity(), null,
                    DisplayUtils.getString(R.string.updating_profile));
            // The progress dialog shown just before this stays up until the chain reaches FINAL or
            // ERROR.
            saveAll(SaveProfileState.INITIAL);
        }
    }

    /**
     * Returning false blocks back navigation while the same confirmation dialog used by the home
     * button decides.
     */
    @Override
    public boolean canIGoBack() {
        if (isAnythingChanged()) {
            DialogHelper.showCustomDialog(getActivity(), "", DisplayUtils.getString(R.string.profile_leave_without_save), R.string.ok,
                    R.string.cancel, 0, 3377);
            return false;
        }
        return true;
    }

    @OnClick
    void openImagePicker() {
        // Request code 4182 is matched in onActivityResult to load the picked image.
        startActivityForResult(ImagePickerHelper.createPickerIntent(getActivity()),
                4182);
    }

    @OnClick
    void openMap() {
        // Request code 2345 is matched in onActivityResult, which reads the chosen address.
        startActivityForResult(NavigationIntents.createMapLocationIntentForUser(user, AnalyticsScreen.PROFILE),
                2345);
    }

    @OnClick
    void editPassword() {
        slideNextFragment(EditPasswordFragment.newInstance());
    }

    @OnClick
    void startFacebookAssociation() {
        socialAuthenticator.logIn(this);
    }

    @OnClick
    void startGoogleAssociation() {
        socialAuthenticator.logInWithGoogle(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the social login manager first, whatever the request code, so
        // login flows can complete.
        socialAuthenticator.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4182) {
            // Only a non-null bitmap replaces the held pick and the displayed picture.
            Bitmap pickedImage = ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data);
            if (pickedImage != null) {
                localProfileImage = pickedImage;
                uriLocalProfileImage = ImagePickerHelper.getTempImageUri(getActivity(), resultCode);
                displayCircularImage();
            }
        } else if (requestCode == 2345 && resultCode == Activity
                .RESULT_OK) {
            // Requires a RESULT_OK intent carrying the "best_address" extra. After it is applied,
            // isLocationChanged compares the user's coordinates against oldLocation.
            Address address = data.getParcelableExtra("best_address");
            UserLocations.applyAddress(user, address);
            updateLocation(MapLocationHelper.formatAddressFull(address));
        }
    }

    private void displayCircularImage() {
        imgPicture.setImageBitmap(localProfileImage);
    }

    /**
     * A null profile is stored but starts no linking.
     */
    private void handleLoginFacebook(Profile newProfile) {
        facebookProfile = newProfile;
        if (newProfile != null) {
            associateFacebook();
        }
    }

    /**
     * Steps through the save chain; a network step returns here from its callback. Example with
     * only the name edited: INITIAL goes to PHOTO, no pick goes to PERSONAL_DATA, savePersonalData
     * runs, and its success goes to FINAL, which hides the progress dialog and leaves. With a new
     * picture, PHOTO uploads first, and the upload's success enters PERSONAL_DATA with
     * photoChanged set. ERROR hides the dialog and stays on the screen.
     */
    private void saveAll(SaveProfileState saveProfileState) {
        switch (saveProfileState) {
            case INITIAL:
                saveAll(SaveProfileState.PHOTO);
                break;
            case PHOTO:
                if (isPhotoChanged()) {
                    savePhoto();
                } else {
                    saveAll(SaveProfileState.PERSONAL_DATA);
                }
                break;
            case PERSONAL_DATA:
                if (isPersonalDataChanged()) {
                    savePersonalData();
                } else {
                    saveAll(SaveProfileState.FINAL);
                }
                break;
            case FINAL:
                DialogHelper.hideProgressDialog(getActivity());
                goBack();
                break;
            case ERROR:
                DialogHelper.hideProgressDialog(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Shows progress and sends the Facebook id and the current access token's value for the
     * session user.
     */
    private void associateFacebook() {
        if (facebookProfile != null) {
            CallId callId = new CallId(this, CallType.ASSOCIATE_FACEBOOK);

            DialogHelper.showProgress(getActivity(), null,
                    DisplayUtils.getString(R.string.updating_profile));

            jarvisApi.associateFacebook(user.getUserId(), facebookProfile.getId(),
                    AccessToken.getCurrentAccessToken().getToken(),  callId, getAssociateFacebookCallback());
        } else {
            saveAll(SaveProfileState.FINAL);
            DialogHelper.showToastRes(R.string.error_associating_facebook);
        }
    }

    private void associateGoogle(GoogleSignInAccount googleAccount) {
        if (googleAccount != null) {
            CallId callId = new CallId(this, CallType.ASSOCIATE_GOOGLE);

            DialogHelper.showProgress(getActivity(), null,
                    DisplayUtils.getString(R.string.updating_profile));

            jarvisApi.associateGoogle(user.getUserId(), googleAccount.getIdToken(),
                    callId, getAssociateGoogleCallback());
        } else {
            DialogHelper.showToastRes(R.string.google_error_link);
        }
    }

    /**
     * On success the Facebook data is applied, then the chain starts at PERSONAL_DATA, skipping
     * the photo step because the local pick was just cleared.
     */
    private Callback<String> getAssociateFacebookCallback() {
        return new Callback<String>() {
            @Override public void success(String returnedString, Response response) {
                prepareFacebookToSave();
                saveAll(SaveProfileState.PERSONAL_DATA);
            }

            @Override public void failure(RetrofitError error) {
                DialogHelper.showToastRes(R.string.error_associating_facebook);
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    /**
     * Google linking closes the screen directly on success and sends no profile update.
     */
    private Callback<String> getAssociateGoogleCallback() {
        return new Callback<String>() {
            @Override public void success(String returnedString, Response response) {
                DialogHelper.hideProgressDialog(getActivity());
                goBack();
            }

            @Override public void failure(RetrofitError error) {
                DialogHelper.showToastRes(R.string.google_error_link);
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }

    /**
     * Shows the Facebook picture and drops any local pick so nothing is uploaded, copies the
     * Facebook name into the field and stores the Facebook id. When a current profile with an id
     * exists, a picture URL is built by formatting that id into an experiment-supplied pattern,
     * and the uploaded picture URL is cleared. The user is then saved to the session and the link
     * badges are refreshed.
     */
    public void prepareFacebookToSave() {
        ImageLoaderHelper.displayImageDefault(facebookProfile.getProfilePictureUri(200, 200).toString(), imgPicture);
        localProfileImage = null;
        edtFullname.setText(facebookProfile.getName());
        user.setFacebookId(facebookProfile.getId());
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.getId() != null) {
            user.setFacebookImageUrl(String.format(
                    ApptimizeExperiments.getFacebookProfileImageUrl(),
                    profile.getId()));
            user.setUploadedProfilePictureUrl(null);
        }
        UserSession.saveUser(user);
        updateProfileFacebook();
        updateProfileGoogle();
    }

    private boolean isPhotoChanged() {
        return localProfileImage != null;
    }

    private void savePhoto() {
        // The PNG is written to the URI before the same URI is turned into the upload body; the
        // user also keeps the bitmap.
        ImagePickerHelper.saveAsPng(uriLocalProfileImage, localProfileImage);
        user.setLocalPicture(localProfileImage);

        CallId callId = new CallId(this, CallType.UPLOAD_PROFILE_IMAGE);
        jarvisApi.postUploadProfileImage(ImageUtils.uriToTypedFile(getContext(), uriLocalProfileImage),
                callId, generateUploadImageCallback());
    }

    private void savePersonalData() {
        // Sends the whole user object with the trimmed name, including any location or picture URL
        // set earlier in the chain.
        user.setFullName(edtFullname.getText().toString().trim());
        Callback<User> callback = generateEditProfileCallback();
        CallId callId = new CallId(this, CallType.EDIT_PROFILE);
        smaugApi.editUserProfile(callId, user, callback);
    }

    private boolean isPersonalDataChanged() {
        // photoChanged is included so a freshly uploaded picture URL is saved even when the name
        // and location are unchanged.
        return isFullNameChanged() || isLocationChanged() || photoChanged;
    }

    private boolean isFullNameChanged() {
        // An empty field never counts as a change, and the untrimmed text is compared: a stored
        // "Ann" against a field holding "Ann " counts as changed.
        String editingFullName = edtFullname.getText().toString();
        return !TextUtils.isEmpty(editingFullName)
                && (TextUtils.isEmpty(user.getFullName())
                || !user.getFullName().equals(editingFullName));
    }

    private boolean isLocationChanged() {
        // Relies on Coordinates.equals to compare against the first recorded location.
        Coordinates newLocation = new Coordinates(user.getLatitude(), user.getLongitude());
        return !oldLocation.equals(newLocation);
    }

    private Callback<User> generateEditProfileCallback() {
        Callback<User> callback  = new Callback<User>() {

            @Override
            public void success(User theUser, Response response) {
                // On success the local user, not the returned one, is stored with its Facebook
                // image URL cleared before the chain finishes.
                user.setFacebookImageUrl(null);
                UserSession.saveUser(user);
                saveAll(SaveProfileState.FINAL);
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
                saveAll(SaveProfileState.ERROR);
            }
        };
        return callback;
    }

    private Callback<UploadedImage> generateUploadImageCallback() {
        Callback<UploadedImage> callback = new Callback<UploadedImage>() {

            @Override
            public void success(UploadedImage image, Response response) {
                // Records the server URL on the user and marks the photo as changed, so the
                // profile update that follows is never skipped.
                photoChanged = true;
                user.setUploadedProfilePictureUrl(image.getUrl());
                saveAll(SaveProfileState.PERSONAL_DATA);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed upload stops the chain, so the name and location are not sent either.
                DialogHelper.showToastRes(R.string.error_upload_profile_image);
                saveAll(SaveProfileState.ERROR);
            }

        };
        return callback;
    }

    @Override
    public void onSuccess(SocialAuthResult result) {
        // For Facebook, the profile may not be loaded yet, so a tracker waits for the first
        // profile change, stops itself and then links. For Google, the payload is cast to
        // GoogleSignInResult and its account is linked.
        switch (result.getProvider()){
            case FACEBOOK:
                Tracking.trackFacebookSignInApi(LoginOrigin.fromProfile, null);
                if (Profile.getCurrentProfile() == null) {
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile
                                currentProfile) {
                            profileTracker.stopTracking();
                            handleLoginFacebook(currentProfile);
                        }
                    };
                    profileTracker.startTracking();
                } else {
                    handleLoginFacebook(Profile.getCurrentProfile());
                }
                break;
            case GOOGLE:
                GoogleSignInResult account = (GoogleSignInResult) result.getPayload();
                associateGoogle(account.getSignInAccount());
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(SocialLoginError error) {
        // Only a Facebook authorization error triggers a token refresh and a retry prompt; other
        // Facebook errors and every Google error are ignored.
        switch (error.getProvider()){
            case FACEBOOK:
                FacebookException exception = (FacebookException) error.getPayload();
                if (exception instanceof FacebookAuthorizationException) {
                    AccessToken.refreshCurrentAccessTokenAsync();
                    DialogHelper.showToastRes(R.string.please_try_again);
                }
                break;
        }
    }

    @Override
    public void onLogout() {

    }


    /**
     * Declaration order is not run order: saveAll runs INITIAL, PHOTO, PERSONAL_DATA, FINAL, and
     * uses ERROR to stop early.
     */
    enum SaveProfileState {
        INITIAL,
        PERSONAL_DATA,
        PHOTO,
        FINAL,
        ERROR,
    }

    /**
     * Uses the pending local bitmap rather than photoChanged, so a pick that was uploaded but
     * whose profile update failed still counts as unsaved.
     */
    public boolean isAnythingChanged() {
        return isLocationChanged()
                || isFullNameChanged()
                || isPhotoChanged();
    }

    @Override
    public void onPositiveClick(final int dialogId) {
        super.onPositiveClick(dialogId);
        // Only the leave-without-saving dialog, id 3377, closes the screen here.
        if (3377 == dialogId) {
            goBack();
        }
    }

    /**
     * prepareToGoBack runs first. When the screen was opened from EDIT_ITEM or WALLET the whole
     * activity finishes. Otherwise it slides back only while the fragment is still attached, since
     * a late network callback can arrive after detach.
     */
    private void goBack() {
        profileActivity.prepareToGoBack();
        if (profileActivity.getActivitySource() == NavigationItem.EDIT_ITEM
                || profileActivity.getActivitySource() == NavigationItem.WALLET) {
            profileActivity.finish();
        } else if (isAdded()) {
            slidePreviousFragment();
        }
    }
}
