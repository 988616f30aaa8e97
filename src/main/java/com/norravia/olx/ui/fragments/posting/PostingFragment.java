/*
 * Shows the last posting screen: the draft's cover photo, read from the shared PostingManager
 * singleton, plus three actions. Up navigation closes the activity. Adding detail sends a tracking
 * event and slides to OptionalsPostingFragment. Publishing opens the ad in the user's ads screen,
 * clears the draft and closes the activity.
 */
package com.norravia.olx.ui.fragments.posting;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.model.Origin;
import com.norravia.olx.ui.fragments.BaseFragment;

import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.PostingManager;
import unnamed.Tracking;

public class PostingFragment extends BaseFragment {

    @BindView(R.id.cover_photo)
    ImageView coverPhoto;

    public static PostingFragment newInstance() {
        return new PostingFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_posting, container, false);
        // Must run before coverPhoto is used below, since binding is what fills that field.
        ViewFinder.bind(this, view);

        ImageLoaderHelper.displayImageWithFlags(PostingManager.INSTANCE.getCoverUriPath(), coverPhoto, false, false);
        // Copies the draft photo's rotation so the preview is turned the same way; getCoverPhoto
        // must not be null here.
        coverPhoto.setRotation(PostingManager.INSTANCE.getCoverPhoto().getRotation());
        return view;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The bar may be null, so it is hidden only when one is present.
        if (actionBar!=null){
            actionBar.hide();
        }
    }

    @OnClick
    void upNavigation() {
        getActivity().finish();
    }

    @OnClick
    void addMoreDetail() {
        Tracking.trackTapAddDetails(PostingManager.INSTANCE.getPostingOrigin(),PostingManager.INSTANCE.getCategoryId(),PostingManager.INSTANCE.getSubcategoryId());
        slideNextFragment(OptionalsPostingFragment.newInstance());
    }

    @OnClick
    void publish() {
        // The item id is read before clearPostingDraft runs below; getItemId must be non-null or
        // longValue throws.
        startActivity(NavigationIntents.createMyAdsItemIntentWithOrigin(PostingManager.INSTANCE.getItemId().longValue(), Origin.fromPosting));
        PostingManager.INSTANCE.clearPostingDraft();
        getActivity().finish();
    }

    /**
     * Back always finishes the hosting activity instead of stepping to an earlier fragment.
     */
    @Override
    public boolean canIGoBack() {
        getActivity().finish();
        return false;
    }
}
