/*
 * Runs the first posting step, where the user picks photos from an embedded GalleryFragment or
 * takes one with the camera before moving on to PostingTitleFragment. On first creation it clears
 * the photos held by PostingManager and adds a fresh gallery; after recreation it finds the
 * existing gallery and sets itself as its listener again. When CatalogManager asks for a refresh
 * it loads the catalog for a country taken from the user, from reverse geocoding of the user's
 * coordinates, or from the profile, with a progress dialog shown meanwhile. Gallery callbacks keep
 * PostingManager's photo list in step with the gallery and swap the steps panel for the next
 * button. Request codes 1234 and 4251 link the camera and catalog-error screens to
 * onActivityResult.
 */
package com.norravia.olx.ui.fragments.posting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PhotoOrigin;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.ArrayList;

import olx.com.delorean.models.GalleryPhoto;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AdValidation;
import unnamed.NavigationIntents;
import unnamed.DialogHelper;
import unnamed.ErrorReporter;
import unnamed.GalleryFragment;
import unnamed.GalleryListener;
import com.norravia.olx.util.AiImageUtils;
import unnamed.PostingManager;
import unnamed.Tracking;
import unnamed.UserLocations;
import unnamed.UserSession;

public class CameraGalleryFragment extends BaseFragment implements GalleryListener {

    /**
     * Package-private so the ViewBinder can assign these fields.
     */
    @BindView(R.id.up_navigation)
    ImageView upNavigation;

    @BindView(R.id.select_photos)
    TextView nextButton;

    @BindView(R.id.steps)
    LinearLayout stepsLayout;

    @BindView(R.id.container)
    LinearLayout container;

    private GalleryFragment galleryFragment;

    /**
     * The Uri the camera writes to; saved in state because the fragment can be recreated while the
     * camera is in front, and onActivityResult still needs it.
     */
    private Uri lastPictureFileToSave;

    public static CameraGalleryFragment newInstance() {
        CameraGalleryFragment fragment = new CameraGalleryFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_posting_camera_gallery, container, false);

        ViewFinder.bind(this, layout);

        if (savedInstanceState != null) {
            lastPictureFileToSave = savedInstanceState.getParcelable("LAST_PICTURE_FILE_TO_SAVE");
        }

        // Photos are cleared only on first creation, so a selection survives recreation along with
        // the gallery the FragmentManager restores.
        if (savedInstanceState == null) {
            PostingManager.INSTANCE.clearPhotos();
            loadGalleryFragment();
        } else {
            // Relies on the gallery added by loadGalleryFragment on first creation; the listener
            // is not restored with it, so it is set again.
            galleryFragment = (GalleryFragment) getFragmentManager().findFragmentById(R.id.gallery_fragment);
            galleryFragment.setListener(this);
        }

        // Country choice, traced: a user with coordinates and a null country id goes through
        // reverse geocoding first; a user with coordinates and country id 5 gets getCatalog(5)
        // directly; no user or no coordinates falls back to the profile's country.
        if (CatalogManager.INSTANCE.shouldRefresh(true)) {
            DialogHelper.showProgress(getActivity(), "", getString(R.string.setting_up_posting));
            User user = UserSession.getCurrentUser();
            if (user != null && UserLocations.hasCoordinates(user)) {
                if(user.getCountryId() == null) {
                    smaugApi.doReverseGeocoding(UserLocations.toCoordinates(user), reverseGeocodingCallId,
                            generateReverseGeocodingCallback());
                } else {
                    int countryId = user.getCountryId();
                    jarvisApi.getCatalog(countryId, catalogCallId, generateConfigurationCallback());
                }
            } else {
                int countryId = UserSession.getProfile().getCountry().getId();
                jarvisApi.getCatalog(countryId, catalogCallId, generateConfigurationCallback());
            }

        } else {
            // With a fresh catalog the deeplink opens at once; otherwise it waits for the catalog
            // success callback.
            if (PostingOrigin.fromDeeplink == PostingManager.INSTANCE.getPostingOrigin()) {
                startActivity(NavigationIntents.createPostingDeeplinkIntent());
            }
        }

        return layout;
    }

    /**
     * Both call ids are built at field initialisation, before onCreateCustomView uses them.
     */
    CallId catalogCallId = new CallId(this, CallType.GET_CATALOG);

    CallId reverseGeocodingCallId = new CallId(this, CallType.REVERSE_GEOCODING);

    private Callback<Location> generateReverseGeocodingCallback() {
        return new Callback<Location>() {
            @Override
            public void success(Location location, Response response) {
                if (location != null && location.getCountry() != null) {
                    User user = UserSession.getCurrentUser();
                    // The resolved country is saved on the user, so the next refresh takes the
                    // country-id branch and skips geocoding.
                    user.setCountryId(location.getCountry().getId());
                    UserSession.saveUser(user);

                    int countryId = user.getCountryId();
                    jarvisApi.getCatalog(countryId, catalogCallId, generateConfigurationCallback());
                } else {
                    // A reply without a country falls back to the profile's country.
                    ErrorReporter.logMessage("*** INVALID PROFILE LOCATION FOR POSTING ***");
                    int countryId = UserSession.getProfile().getCountry().getId();
                    jarvisApi.getCatalog(countryId, catalogCallId, generateConfigurationCallback());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(getActivity());
                // Both failure paths open the catalog error screen with 4251; cancelling there
                // closes the activity in onActivityResult.
                startActivityForResult(NavigationIntents.createPostingCatalogErrorIntent(), 4251);
            }
        };
    }

    private Callback<Catalog> generateConfigurationCallback() {
        return new Callback<Catalog>() {
            @Override
            public void success(Catalog catalog, Response response) {
                // Hides the dialog shown in onCreateCustomView before storing the catalog.
                DialogHelper.hideProgressDialog(getActivity());
                CatalogManager.INSTANCE.setCatalog(catalog);
                if (PostingOrigin.fromDeeplink == PostingManager.INSTANCE.getPostingOrigin()) {
                    startActivity(NavigationIntents.createPostingDeeplinkIntent());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(getActivity());
                startActivityForResult(NavigationIntents.createPostingCatalogErrorIntent(), 4251);
            }
        };
    }

    public void loadGalleryFragment() {
        // The gallery starts with an empty photo list and gets the description length limit from
        // AdValidation.
        galleryFragment = GalleryFragment.newInstance(new ArrayList<GalleryPhoto>(), AdValidation.getDescriptionMaxLength());
        galleryFragment.setListener(this);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.gallery_fragment, galleryFragment);
        transaction.commit();
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onImageClicked() {
        Tracking.trackStartPictureSelectPhoto(PostingManager.INSTANCE.getPostingOrigin(), PhotoOrigin.GALLERY);
    }

    @Override
    public boolean onImageAdded(String parsedPath, GalleryPhoto galleryPhoto) {
        PostingManager.INSTANCE.addPhoto(galleryPhoto.getPath(), galleryPhoto.getSource());
        // Only the first added photo changes the layout; after that the steps panel is already
        // gone.
        if (stepsLayout.getVisibility() == View.VISIBLE) {
            stepsLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }

        // Camera photos are tracked in onActivityResult, so only gallery picks are tracked here
        // and none is counted twice.
        if (!galleryPhoto.isFromCamera()) {
            Tracking.trackCompletePictureSelect(null, PostingManager.INSTANCE.getPostingOrigin(), PhotoOrigin.GALLERY);
        }

        return true;
    }

    @Override
    public void onMaximumPhotoReach() {
        Snackbar.make(container, R.string.reach_max_photos, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onImageRemoved(String originalPath, GalleryPhoto galleryPhoto) {
        PostingManager.INSTANCE.deletePhoto(galleryPhoto.getPath());
        // Brings the steps panel back and hides the next button once the last photo is removed.
        if (!PostingManager.INSTANCE.hasPhotos()) {
            stepsLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public boolean onImageValidate(String path, GalleryPhoto photo) {
        // Accepts every image without any check.
        return true;
    }

    @OnClick
    void takePhoto() {
        // Determine Uri of camera image to  save.
        lastPictureFileToSave = AiImageUtils.getOutputMediaFileUri(getActivity(), AiImageUtils.MEDIA_TYPE_IMAGE);

        // The camera is told to write the full image to lastPictureFileToSave; addCapturedPhoto
        // later reads it from there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, lastPictureFileToSave);

        Intent chooser = Intent.createChooser(intent, "Photos Capture New");
        Tracking.trackStartPictureSelectPhoto(PostingManager.INSTANCE.getPostingOrigin(), PhotoOrigin.CAMERA);
        // 1234 is matched in onActivityResult.
        startActivityForResult(chooser, 1234);
    }

    @OnClick
    void selectPhotos() {
        Tracking.trackTapUsePhotos(PostingManager.INSTANCE.getPostingOrigin());
        moveToNextStep();
    }

    /**
     * Move to the next step of the posting flow
     */
    private void moveToNextStep() {
        // Uploads start when leaving this step, then the title step slides in.
        PostingManager.INSTANCE.startUploadingPhotos(getActivity(), jarvisApi);
        slideNextFragment(PostingTitleFragment.newInstance());
    }

    @OnClick
    void upNavigation() {
        // Up closes the whole activity, leaving the posting flow.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234: camera capture, 4251: catalog error screen
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            Tracking.trackCompletePictureSelect(null, PostingManager.INSTANCE.getPostingOrigin(), PhotoOrigin.CAMERA);
            // A cancelled or failed capture falls through both branches and changes nothing.
            galleryFragment.addCapturedPhoto(lastPictureFileToSave);
        } else if (requestCode == 4251 && resultCode == Activity.RESULT_CANCELED){
            // Cancelling the catalog error screen ends posting, since no catalog was loaded.
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back under the same key in onCreateCustomView; stays null until a photo has been
        // requested.
        outState.putParcelable("LAST_PICTURE_FILE_TO_SAVE", lastPictureFileToSave);
    }
}
