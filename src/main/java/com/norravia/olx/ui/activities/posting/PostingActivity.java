/*
 * Shows the cover photo of the ad being posted and lets the user go on to the optional details.
 * The photo's path comes from the shared PostingManager, so it is loaded on creation and again
 * after the posting context has been restored. Tapping add more detail records the tap with the
 * draft's origin and category ids and opens the optional posting screen; the up button only
 * finishes this screen.
 */
package com.norravia.olx.ui.activities.posting;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.widget.ImageView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import unnamed.Tracking;
import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.PostingManager;

public class PostingActivity extends BaseFragmentActivity {

    @BindView(R.id.cover_photo) ImageView coverPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posting);

        setUpScreen();

        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        // Views must be bound before loadCoverPhoto, which uses the coverPhoto field.
        ViewFinder.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        loadCoverPhoto();
    }

    @OnClick(R.id.add_more_detail) @SuppressWarnings("unused")
    void addMoreDetail() {
        Tracking.trackTapAddDetails(PostingManager.INSTANCE.getPostingOrigin(),
                PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
        // The optional posting screen works on the same PostingManager draft, so no data is passed
        // in the intent.
        Intent intent = NavigationIntents.createOptionalPostingIntent();
        startActivity(intent);
    }

    @OnClick(R.id.up_navigation) @SuppressWarnings("unused")
    void upNavigation() {
        finish();
    }

    @Override public void onNegativeClick(int dialogId) {
        super.onNegativeClick(dialogId);
    }

    public void loadCoverPhoto() {
        // The path is read from PostingManager each time rather than stored in this activity, so a
        // call after restoring the context picks up the restored cover.
        String coverPhotoPath = PostingManager.INSTANCE.getCoverUriPath();
        // The two false flags are passed to ImageLoaderHelper as they are.
        ImageLoaderHelper.displayImageWithFlags(coverPhotoPath, coverPhoto, false, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PostingManager.INSTANCE.savePostingContext(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PostingManager.INSTANCE.restorePostingContext(savedInstanceState);
        // onCreate has already loaded the cover before Android calls this method, so the photo is
        // loaded again from the restored context.
        loadCoverPhoto();
    }
}
