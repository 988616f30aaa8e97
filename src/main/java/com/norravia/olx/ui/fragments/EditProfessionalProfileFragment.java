/*
 * Edits a professional seller profile (logo, cover image, colour, name, description, web page and
 * shop name) and saves it through a chained sequence of server calls. The hosting activity's
 * profile context is shared state: it holds the professional profile being edited, the temp URIs
 * of picked images and a changed flag that other edit screens set. Local flags and bitmaps record
 * what changed here, and picked bitmaps survive recreation through the saved-state bundle. Saving
 * uploads the cover, then the logo, then the profile data. Each step's callback starts the next
 * one, and the activity finishes only after the last step succeeds.
 */
package com.norravia.olx.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.user.UploadedImage;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.EditProfessionalProfileActivity;
import com.norravia.olx.util.colorpicker.ColorPickerSwatch;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ColorPickerDialogFragment;
import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.ImagePickerHelper;
import unnamed.ImageUtils;
import unnamed.UserSession;

public class EditProfessionalProfileFragment extends BaseFragment implements View.OnClickListener {
    private EditProfessionalProfileActivity activity;
    private CallbackManager callbackManager;

    private ImageView imgLogo;
    private ImageView imgCover;
    private EditText edtName;
    private EditText edtDescription;
    private EditText edtWebPage;
    private ImageView imgColor;
    private TextView btnUrls;
    private TextView btnLocations;
    private TextView btnChangePassword;
    private View vColorBar;
    private EditText edtShopName;
    private TextView txtUrlPrefix;
    private TextView textViewShopNameError;

    /**
     * Change flags read by hasAnythingChanged; the save steps use the image flags to skip uploads
     * that are not needed.
     */
    private boolean hasCoverPhotoChanged = false;
    private boolean hasLogoChanged = false;
    private boolean hasProfileDataChanged = false;

    /**
     * Bitmaps picked from the image picker. When one is non-null, its preview wins over the remote
     * URL, and it is written to the temp URI before upload.
     */
    private Bitmap localLogoPicture;
    private Bitmap localCoverPicture;
    /**
     * Opaque ARGB colour shown in the swatch and bar, stored on save as "#RRGGBB" with the alpha
     * byte dropped.
     */
    private int selectedColor;
    /**
     * Set only by the shop-name availability check. While true, the save menu item shows a toast
     * instead of saving.
     */
    private boolean areErrorsPending = false;

    public static EditProfessionalProfileFragment newInstance() {
        return new EditProfessionalProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        if (savedInstanceState != null) {
            // Only the bitmaps are restored, so each change flag is rebuilt from whether its
            // bitmap came back. A restored picture therefore still counts as an unsaved change.
            localLogoPicture = savedInstanceState.getParcelable("professional_profile_logo");
            localCoverPicture = savedInstanceState.getParcelable("professional_profile_cover");
            hasLogoChanged = localLogoPicture != null;
            hasCoverPhotoChanged = localCoverPicture != null;
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_professional_profile, container, false);
        // The host must be EditProfessionalProfileActivity, or this cast throws
        // ClassCastException; every other method reaches the profile context through it.
        activity = (EditProfessionalProfileActivity) getActivity();
        findViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateViews runs before the text watchers are attached, so filling the fields with
        // setText does not mark the profile as changed.
        lockMenu();
        updateViews();
        setTextChangedListeners();
    }

    private void setListeners() {
        imgLogo.setOnClickListener(this);
        imgCover.setOnClickListener(this);
        imgColor.setOnClickListener(this);
        btnUrls.setOnClickListener(this);
        btnLocations.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);

        edtShopName.setOnFocusChangeListener(getOnFocusChangeListener(textViewShopNameError, getString(R.string.shopname_exists)));
    }

    private void findViews(View view) {
        imgLogo = (ImageView) view.findViewById(R.id.edit_professional_profile_img);
        imgCover = (ImageView) view.findViewById(R.id.edit_professional_profile_cover_image);
        edtName = (EditText) view.findViewById(R.id.edit_professional_profile_name);
        edtDescription = (EditText) view.findViewById(R.id.edit_professional_profile_description);
        edtWebPage = (EditText) view.findViewById(R.id.edit_professional_profile_webpage);
        imgColor = (ImageView) view.findViewById(R.id.edit_professional_profile_color_picket_button);
        btnUrls = (TextView) view.findViewById(R.id.edit_professional_profile_urls_button);
        btnLocations = (TextView) view.findViewById(R.id.edit_professional_profile_locations_button);
        btnChangePassword = (TextView) view.findViewById(R.id.edit_professional_profile_change_password);
        vColorBar = view.findViewById(R.id.edit_professional_profile_bar_color);

        edtShopName  = (EditText) view.findViewById(R.id.edit_professional_profile_olx_shopname);
        txtUrlPrefix = (TextView) view.findViewById(R.id.edit_professional_olx_url);
        textViewShopNameError = (TextView) view.findViewById(R.id.professional_profile_olx_shopname_error);
    }

    private void setTextChangedListeners() {
        // One watcher serves all four fields. It records the text before each edit and sets the
        // flag only if the text really differs afterwards, so retyping the same text leaves the
        // flag unset.
        TextWatcher textWatcher = new TextWatcher() {
            String stringCompassion;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                stringCompassion = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // we ignore this event
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The flag is never cleared again, even if the user restores the original text.
                if (!stringCompassion.equals(editable.toString()))
                    hasProfileDataChanged = true;
            }
        };
        edtName.addTextChangedListener(textWatcher);
        edtDescription.addTextChangedListener(textWatcher);
        edtWebPage.addTextChangedListener(textWatcher);
        edtShopName.addTextChangedListener(textWatcher);
    }

    private void updateViews() {
        updateLogo();
        updateCover();

        setColorBar(activity.getProfileContext().getProfessionalProfile().getColorPicker());
        edtName.setText(activity.getProfileContext().getProfessionalProfile().getProfessionalName());
        edtDescription.setText(activity.getProfileContext().getProfessionalProfile().getProfessionalDescription());
        edtShopName.setText(activity.getProfileContext().getProfessionalProfile().getShopName());
        // Builds the read-only shop URL prefix from the current site's country URL followed by
        // "/shop/".
        txtUrlPrefix.setText(UserSession.getCurrentSite().getCountry().getUrl() + "/shop/");
        if (activity.getProfileContext().getProfessionalProfile().getUrlWebPage() != null) {
            edtWebPage.setText(activity.getProfileContext().getProfessionalProfile().getUrlWebPage().getUrl());
        }
        edtShopName.setText(activity.getProfileContext().getProfessionalProfile().getShopName());
    }

    private void updateLogo() {
        String logoUrl = activity.getProfileContext().getProfessionalProfile().getLogo();
        // a locally picked logo takes precedence over the remote one
        Bitmap localLogoPicture = this.localLogoPicture;
        if (!TextUtils.isEmpty(logoUrl) && localLogoPicture == null) {
            ImageLoaderHelper.displayImage(logoUrl, imgLogo, R.drawable.ic_logo_camera);
        } else if (localLogoPicture != null) {
            imgLogo.setImageBitmap(localLogoPicture);
        }
    }

    private void updateCover() {
        String coverImageUrl = activity.getProfileContext().getProfessionalProfile().getCoverImage();
        // A locally picked cover wins over the remote one. With neither, the layout's image stays
        // in place.
        if (coverImageUrl != null && !TextUtils.isEmpty(coverImageUrl) && localCoverPicture == null) {
            ImageLoaderHelper.displayImage(coverImageUrl, imgCover, R.drawable.ic_logo_camera);
        } else if (localCoverPicture != null) {
            imgCover.setImageBitmap(localCoverPicture);
        }
    }

    /**
     * A non-null string is parsed with a fallback and applied to the bar, the swatch and
     * selectedColor. A null string uses the accent colour instead. The swatch background must be a
     * GradientDrawable, or the cast throws.
     */
    private void setColorBar(String colorString) {
        if (colorString != null) {
            vColorBar.setBackgroundColor(DeviceInfo.parseColorOrDefault(colorString));
            selectedColor = DeviceInfo.parseColorOrDefault(colorString);
            ((GradientDrawable) imgColor.getBackground()).setColor(DeviceInfo.parseColorOrDefault(colorString));
        } else {
            vColorBar.setBackgroundColor(DisplayUtils.getColor(R.color.accent));
            ((GradientDrawable) imgColor.getBackground()).setColor(DisplayUtils.getColor(R.color.accent));
            selectedColor = DisplayUtils.getColor(R.color.accent);
        }
    }

    /**
     * On focus loss with a changed shop name, the availability check runs asynchronously and its
     * result shows or hides the error. Gaining focus, or leaving with an unchanged name, clears
     * the error and unblocks saving until the next focus loss.
     */
    private View.OnFocusChangeListener getOnFocusChangeListener(final TextView textViewError, final String errorMessage) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && hasShopNameChanged()) {
                    Callback<Void> callback = generateCheckShopNameAvailableCallback();
                    // Here "this" is the listener instance, not the fragment.
                    CallId callId = new CallId(this, CallType.SHOP_NAME_AVAILABLE);
                    jarvisApi.checkShopNameAvailable(callId, edtShopName.getText().toString(), callback);
                } else {
                    areErrorsPending = false;
                    textViewError.setVisibility(View.GONE);
                }
            }

            private Callback<Void> generateCheckShopNameAvailableCallback() {
                return new Callback<Void>() {
                    @Override
                    public void success(Void aVoid, Response response) {
                        areErrorsPending = false;
                        textViewError.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        areErrorsPending = true;
                        textViewError.setText(errorMessage);
                        textViewError.setVisibility(View.VISIBLE);
                    }
                };
            }
        };
    }

    /**
     * Compares against the stored name: stored "acme" with text "acme" gives false, so no check
     * runs. A null stored name always counts as changed.
     */
    private boolean hasShopNameChanged() {
        return !edtShopName.getText().toString().equals(activity.getProfileContext().getProfessionalProfile().getShopName());
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.edit_profile);
        actionBar.setBackgroundDrawable(new ColorDrawable(DisplayUtils.getColor(R.color.action_bar_primary)));
        actionBar.setElevation(0f);
        Drawable upArrow = DisplayUtils.getDrawable(R.drawable.ico_appbar_back_white);
        upArrow.setColorFilter(DisplayUtils.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(DisplayUtils.getColor(R.color.action_bar_primary_dark));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items left by the previous fragment before inflating this screen's save menu.
        menu.clear();
        hideDrawerToggle();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Shows progress, then starts the save sequence at its first step. The dialog is
            // hidden only in the FINAL or ERROR state.
            if (!areErrorsPending) {
                DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.updating_profile));
                saveAll(SaveProfileState.COVER_PHOTO);
            } else {
                DialogHelper.showToastRes(R.string.plase_complete_fields);
            }
        } else if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            // Request code 3377 ties this dialog to onPositiveClick, which leaves on OK. With no
            // changes the activity finishes at once.
            if (hasAnythingChanged()) {
                DialogHelper.showCustomDialog(getActivity(), "", DisplayUtils.getString(R.string.profile_leave_without_save),
                        R.string.ok, R.string.cancel, 0, 3377);
            } else {
                goBack();
            }
            // Home is consumed here. The save item falls through to the superclass result.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean canIGoBack() {
        // Returning false blocks back navigation while the leave-without-saving dialog is shown.
        if (hasAnythingChanged()) {
            DialogHelper.showCustomDialog(getActivity(), "", DisplayUtils.getString(R.string.profile_leave_without_save),
                    R.string.ok, R.string.cancel, 0, 3377);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Picker request codes 7345 (cover) and 4182 (logo) must match the ones checked in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.edit_professional_profile_cover_image:
                startActivityForResult(ImagePickerHelper.createPickerIntent(getActivity()), 7345);
                break;
            case R.id.edit_professional_profile_img:
                startActivityForResult(ImagePickerHelper.createPickerIntent(getActivity()), 4182);
                break;
            case R.id.edit_professional_profile_color_picket_button:
                startSelectColorDialog();
                break;
            case R.id.edit_professional_profile_change_password:
                slideNextFragment(EditPasswordFragment.newInstance());
                break;
            case R.id.edit_professional_profile_urls_button:
                slideNextFragment(EditProfessionalUrlsFragment.newInstance());
                break;
            case R.id.edit_professional_profile_locations_button:
                EditProfessionalLocationsFragment fragment = EditProfessionalLocationsFragment.newInstance();
                slideNextFragment(fragment);
                break;
        }
    }

    private void startSelectColorDialog() {
        ColorPickerDialogFragment colorPicker = new ColorPickerDialogFragment();
        int[] colors = colorPicker.getColors(getActivity());

        colorPicker.configure(R.string.title, colors, selectedColor, 5, colors.length);
        colorPicker.show(getActivity().getSupportFragmentManager(), getTag());
        // The listener is attached after show; it only fires when the user taps a swatch.
        colorPicker.setOnColorSelectedListener(getOnColorSelectedListener());
    }

    private ColorPickerSwatch.OnColorSelectedListener getOnColorSelectedListener() {
        return new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Only a different colour counts as a change. The mask drops alpha, so 0xFF3366CC
                // is formatted as "#3366CC" before it reaches setColorBar.
                if (selectedColor != color) {
                    selectedColor = color;
                    ((GradientDrawable) imgColor.getBackground()).setColor(DeviceInfo.parseColorOrDefault(String.format("#%06X", 0xFFFFFF & color)));
                    setColorBar(String.format("#%06X", 0xFFFFFF & color));
                    hasProfileDataChanged = true;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the Facebook callback manager first. Then the picker request codes are
        // handled here.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // 4182: logo picker, 7345: cover picker
        if (requestCode == 4182) {
            updateLogo(resultCode, data);
        } else if (requestCode == 7345) {
            updateCoverImage(resultCode, data);
        }
    }

    private void updateCoverImage(int resultCode, Intent data) {
        // The bitmap, temp URI, flag and preview change only when a bitmap came back.
        // saveCoverPhoto later writes this bitmap to that URI.
        Bitmap pickedCover = ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data);
        if (pickedCover != null) {
            localCoverPicture = pickedCover;
            activity.getProfileContext().setUriLocalCoverImage(ImagePickerHelper.getTempImageUri(getActivity(), resultCode));
            hasCoverPhotoChanged = true;
            imgCover.setImageBitmap(ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data));
        }
    }

    private void updateLogo(int resultCode, Intent data) {
        // Same pattern as the cover: the bitmap, URI, flag and preview change only when a bitmap
        // came back.
        Bitmap pickedLogo = ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data);
        if (pickedLogo != null) {
            localLogoPicture = pickedLogo;
            activity.getProfileContext().setUriLocalLogoImage(ImagePickerHelper.getTempImageUri(getActivity(), resultCode));
            hasLogoChanged = true;
            imgLogo.setImageBitmap(ImagePickerHelper.loadBitmapFromResult(getActivity(), resultCode, data));
        }
    }

    /**
     * The different states of the saving process
     */
    enum SaveProfileState {
        PROFILE_DATA,
        COVER_PHOTO,
        LOGO_PHOTO,
        FINAL,
        ERROR;
    }

    /**
     * saves all the user profile, it triggers a state machine which uploads
     * everything in order: the Cover Photo, the Logo, the data.
     */
    private void saveAll(SaveProfileState state) {
        switch (state) {
            case COVER_PHOTO:
                if (hasCoverPhotoChanged) {
                    saveCoverPhoto();
                } else {
                    saveAll(SaveProfileState.LOGO_PHOTO);
                }
                break;
            case LOGO_PHOTO:
                if (hasLogoChanged) {
                    saveLogo();
                } else {
                    saveAll(SaveProfileState.PROFILE_DATA);
                }
                break;
            case PROFILE_DATA:
                // hasAnythingChanged is used rather than the data flag alone, so an image-only
                // change still sends the profile carrying the new image URLs.
                if (hasAnythingChanged()) {
                    saveProfileData();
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
        }
    }

    /**
     * Relies on updateCoverImage having stored the temp URI. The picked bitmap is written there as
     * PNG, and the upload reads the file back from that URI.
     */
    private void saveCoverPhoto() {
        Uri uriLocalCoverImage = activity.getProfileContext().getUriLocalCoverImage();
        ImagePickerHelper.saveAsPng(uriLocalCoverImage, localCoverPicture);
        CallId callId = new CallId(this, CallType.UPLOAD_COVER_IMAGE);
        jarvisApi.postUploadProfileImage(ImageUtils.uriToTypedFile(getContext(), uriLocalCoverImage), callId, generateUploadCoverImageCallback());
    }

    private void saveLogo() {
        Uri uriLocalLogoImage = activity.getProfileContext().getUriLocalLogoImage();
        ImagePickerHelper.saveAsPng(uriLocalLogoImage, localLogoPicture);
        CallId callId = new CallId(this, CallType.UPLOAD_LOGO_IMAGE);
        jarvisApi.postUploadProfileImage(ImageUtils.uriToTypedFile(getContext(), uriLocalLogoImage), callId, generateUploadLogoImageCallback());
    }

    /**
     * Copies the form fields and colour into the shared profile object, which is then both cached
     * and sent.
     */
    private void saveProfileData() {
        activity.getProfileContext().getProfessionalProfile().setProfessionalName(edtName.getText().toString());
        activity.getProfileContext().getProfessionalProfile().setProfessionalDescription(edtDescription.getText().toString());
        activity.getProfileContext().getProfessionalProfile().setWebPage(edtWebPage.getText().toString());
        activity.getProfileContext().getProfessionalProfile().setShopName(edtShopName.getText().toString());
        activity.getProfileContext().getProfessionalProfile().setColorPicker(String.format("#%06X", 0xFFFFFF & selectedColor));

        Callback<Void> callback = generateEditProfileCallback();
        CallId callId = new CallId(this, CallType.EDIT_PROFILE);

        // The session user is updated and saved, and its cached public profile invalidated, before
        // the server request. The local copy therefore changes even if the request later fails.
        User user = UserSession.getUser();
        user.setProfessional(activity.getProfileContext().getProfessionalProfile());

        UserSession.saveUser(user);
        smaugApi.invalidatePublicUserProfile(user.getUserId());

        jarvisApi.editUserProfessionalProfile(callId, activity.getProfileContext().getUserId(), activity.getProfileContext().getProfessionalProfile(), callback);
    }

    /**
     * Success ends the sequence and finishes the activity. Failure shows the network error and
     * hides progress, leaving the user on the form.
     */
    private Callback<Void> generateEditProfileCallback() {
        return new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.FINAL);
            }

            @Override
            public void failure(RetrofitError error) {
                EditProfessionalProfileFragment.this.showNetworkError(error);
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.ERROR);
            }
        };
    }

    private Callback<UploadedImage> generateUploadCoverImageCallback() {
        return new Callback<UploadedImage>() {
            @Override
            public void success(UploadedImage uploadedImage, Response response) {
                // The flag stays set, so the later PROFILE_DATA step still sees a change and sends
                // the profile.
                hasCoverPhotoChanged = true;
                // The uploaded URL replaces the cover in the shared profile, and saveProfileData
                // sends it.
                activity.getProfileContext().getProfessionalProfile().setCoverImage(uploadedImage.getUrl());
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.LOGO_PHOTO);
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.showToastRes(R.string.error_upload_profile_image);
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.ERROR);
            }
        };
    }

    private Callback<UploadedImage> generateUploadLogoImageCallback() {
        return new Callback<UploadedImage>() {
            @Override
            public void success(UploadedImage uploadedImage, Response response) {
                hasLogoChanged = true;
                // Same as the cover: the server URL goes into the profile before the data step
                // runs.
                activity.getProfileContext().getProfessionalProfile().setLogo(uploadedImage.getUrl());
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.PROFILE_DATA);
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.showToastRes(R.string.error_upload_profile_image);
                EditProfessionalProfileFragment.this.saveAll(SaveProfileState.ERROR);
            }
        };
    }

    public boolean hasAnythingChanged() {
        // Also includes the context flag, which other edit screens (such as the URLs screen) set
        // on the shared profile context.
        return hasLogoChanged || hasCoverPhotoChanged || hasProfileDataChanged || activity.getProfileContext().isHasProfileDataChanged();
    }

    @Override
    public void onPositiveClick(int request) {
        super.onPositiveClick(request);
        // 3377: confirmation to leave without saving
        if (3377 == request) {
            goBack();
        }
    }

    private void goBack() {
        // Finishes the whole hosting activity, not just this fragment, so every edit screen closes
        // together.
        activity.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bitmaps are saved. The temp URIs stay on the activity's profile context, and
        // the text-change flag is not kept.
        outState.putParcelable("professional_profile_logo", localLogoPicture);
        outState.putParcelable("professional_profile_cover", localCoverPicture);
    }
}
