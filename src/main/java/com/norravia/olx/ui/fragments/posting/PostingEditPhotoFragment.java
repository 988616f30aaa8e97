/*
 * Previews a photo chosen during posting, lets the user rotate it in 90-degree steps and confirms
 * it as the ad cover. The file, its origin and a starting rotation come from arguments. The photo
 * is decoded, rotated by that angle and shown, while isPortrait tracks which scale type to use.
 * selectPhoto hands the current bitmap to CameraPostingActivity for compression, records the cover
 * uri and the tracking, then opens the snap posting screen and finishes the activity.
 */
package com.norravia.olx.ui.fragments.posting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.model.PhotoOrigin;
import com.norravia.olx.ui.activities.posting.CameraPostingActivity;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.io.File;

import unnamed.NavigationIntents;
import unnamed.Tracking;
import unnamed.PostingManager;
import unnamed.BitmapDecoder;

public class PostingEditPhotoFragment extends BaseFragment {

    @BindView(R.id.selected_photo) ImageView imgSelectedPhoto;

    private Bitmap photoBitmap;
    private File photoFile;
    private PhotoOrigin photoOrigin;
    private BitmapDecoder imageProcessor;
    /**
     * Flipped on each rotation; it decides the scale type.
     */
    private boolean isPortrait;
    /**
     * The rotation read from arguments; it is reset to 0 once applied to the bitmap.
     */
    private int lastRotation;

    @Override public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posting_edit_photo, container, false);
        ViewFinder.bind(this, view);

        Bundle bundle = getArguments();
        hideKeyboard();

        // Without arguments the layout is returned with no photo.
        if (bundle != null) {
            photoFile = (File) bundle.getSerializable("photo_file");
            photoOrigin = (PhotoOrigin) bundle.getSerializable("photo_origin");
            lastRotation = bundle.getInt("rotation");
            imageProcessor = new BitmapDecoder();
            // Decoded with a requested size of 800 by 600; a null result means the file could not
            // be decoded.
            photoBitmap = BitmapDecoder.decodeSampledFile(photoFile.getPath(), 800, 600);

            // On decode failure the user sees a toast and goes back. photoBitmap stays null, so
            // rotateImage does nothing.
            if(photoBitmap==null){
                Toast.makeText(getActivity(), R.string.select_photo_error, Toast.LENGTH_SHORT).show();
                slidePreviousFragment();
            }
            else {
                // 0 or 180 means portrait and 90 or 270 means landscape. Any other angle leaves
                // isPortrait unchanged, which is false on a fresh instance.
                retrieveOrientation(lastRotation);
                // Gallery photos invert that result; for example, a gallery photo with rotation 90
                // ends up portrait.
                if(PhotoOrigin.GALLERY == photoOrigin || PhotoOrigin.GALLERY_PREVIEW == photoOrigin) {
                    isPortrait = !isPortrait;
                }
                photoBitmap = BitmapDecoder.rotateBitmap(getActivity(), lastRotation, photoBitmap);
                lastRotation = 0;
                imgSelectedPhoto.setImageBitmap(photoBitmap);
                // Passes the inverse, so a portrait photo gets FIT_CENTER and a landscape one gets
                // CENTER_CROP.
                updateScaleType(isPortrait ? false : true);
            }
        }

        return view;
    }

    private void retrieveOrientation(final int lastRotation) {
        switch (lastRotation) {
            case 0:
            case 180:
                isPortrait = true;
                break;
            case 90:
            case 270:
                isPortrait = false;
                break;
            default:
                break;
        }
    }

    @Override public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @OnClick void navigateBack() {
        slidePreviousFragment();
    }

    @OnClick void rotateImage() {
        if (photoBitmap != null) {
            // Each tap turns the already rotated bitmap by -90 degrees, so four taps bring it back
            // to the start.
            photoBitmap = BitmapDecoder.rotateBitmap(getActivity(), -90, photoBitmap);
            // Called with the value from before the flip, which is the inverse of the new
            // orientation. This matches the inverted call at creation: landscape shows CENTER_CROP
            // and portrait shows FIT_CENTER.
            updateScaleType(isPortrait);
            isPortrait = !isPortrait;
            imgSelectedPhoto.setImageBitmap(photoBitmap);
        }
    }

    private void updateScaleType(boolean isPortrait) {
        if (isPortrait) {
            imgSelectedPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imgSelectedPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @OnClick void selectPhoto(){
        // The cover uri is built from the original file path, while the rotated bitmap goes to
        // compressBitmapToFile.
        PostingManager.INSTANCE.setCoverUri(Uri.parse(photoFile.getPath()));

        FragmentActivity activity = getActivity();
        // Only CameraPostingActivity can take the bitmap; under any other host the tap does
        // nothing.
        if (activity != null && activity instanceof CameraPostingActivity) {
            ((CameraPostingActivity) activity).compressBitmapToFile(photoBitmap);
            Tracking.trackCompletePictureSelect(null, PostingManager.INSTANCE.getPostingOrigin(), photoOrigin);
            startActivity(NavigationIntents.createSnapPostingIntent(PostingManager.INSTANCE.getPostingOrigin()));

            getActivity().finish();
        }
    }
}
