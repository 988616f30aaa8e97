/*
 * Starts a new ad posting. Each creation opens a fresh draft in the shared PostingManager, tags it
 * with the signed-in user's id and with the posting origin passed in the intent, records the hub
 * visit, and shows the camera/gallery picker. A read-only user gets a blocked-user screen shown
 * over it. Bitmaps handed to compressBitmapToFile are written as one JPEG in the app's external
 * files directory for use as the cover image. The draft kept in PostingManager is written into the
 * instance-state bundle and read back from it, so it survives the activity being recreated.
 */
package com.norravia.olx.ui.activities.posting;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.fragments.BlockedUserFragment;
import com.norravia.olx.ui.fragments.posting.CameraGalleryFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.Tracking;
import unnamed.PostingManager;
import unnamed.UserSession;

public class CameraPostingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpScreen();

        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        // full screen on API levels below 16
        if(Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A draft is created on every onCreate, recreation included. Android calls
        // onRestoreInstanceState after onCreate, so the saved posting context is applied on top of
        // this fresh draft.
        PostingManager.INSTANCE.createPostingDraft();

        User currentUser = UserSession.getCurrentUser();
        // With no signed-in user the draft keeps whatever user id createPostingDraft gave it.
        if(currentUser != null) {
            PostingManager.INSTANCE.setUserId(currentUser.getId());
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The "postingOrigin" extra is read as a Serializable; when the key is absent, null is
            // passed on to PostingManager.
            PostingOrigin postingOrigin = (PostingOrigin)bundle.getSerializable("postingOrigin");
            PostingManager.INSTANCE.setPostingOrigin(postingOrigin);
        }

        Tracking.trackPostAdHub(this);

        // On recreation the fragment manager restores the existing picker fragment, so adding it
        // again here would stack a second copy.
        if(savedInstanceState == null) {
            showCameraGallery();
        }

        // This check runs whether or not savedInstanceState is null, so showFragment is called
        // again each time the activity is recreated for a read-only user.
        if (currentUser != null
                && currentUser.getStatus() != null
                && "READ_ONLY".equals(currentUser.getStatus())) {
            showFragment(new BlockedUserFragment());
        }
    }

    private void showCameraGallery() {
        setContentFragment(CameraGalleryFragment.newInstance());
    }

    public File compressBitmapToFile(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. The whole encoded image is held in memory
        // before it is written, and the returned File is null when saveCoverImage fails.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return saveCoverImage(byteArray);
    }

    /**
     * The file name is fixed, so each call overwrites the previous cover image. On an IOException
     * the error is printed and null is returned.
     */
    public File saveCoverImage(byte[] coverImage) {
        File file = new File(getExternalFilesDir(null), "posting_cover_image.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(coverImage);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
        }
        return file;
    }


    /**
     * Every finish() call, from this class or from callers, is routed through the base class's
     * finishScreen with false instead of the default finish.
     */
    @Override public void finish() {
        super.finishScreen(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The draft lives in the PostingManager singleton rather than in this activity, so it has
        // to be put into the bundle explicitly to survive the process being killed.
        PostingManager.INSTANCE.savePostingContext(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PostingManager.INSTANCE.restorePostingContext(savedInstanceState);
    }
}
