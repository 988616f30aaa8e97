/*
 * Runs the last posting screen. It shows an animated wait screen with a counter of loaded photos
 * until the PostingManager singleton reports the photo uploads finished, then sends the ad and
 * navigates on success. verifyStatus is the hub: it runs when the view is created, on every resume
 * and on each PhotosUpdatedEvent from EventBus. Based on the upload status it either posts, shows
 * the error layout or refreshes the counter. wasPostSent stops those repeated triggers from
 * submitting twice, and only failure resets it. retry restarts the uploads and the wait screen so
 * that a later event can post again.
 */
package com.norravia.olx.ui.fragments.posting;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.BaseApi;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.PostingBody;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PostingContext;
import com.norravia.olx.model.posting.PostingImage;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AnimationHelper;
import unnamed.NavigationIntents;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ErrorReporter;
import de.greenrobot.event.EventBus;
import unnamed.PostingManager;
import unnamed.PhotosUpdatedEvent;
import unnamed.ResponseDialogCallback;
import unnamed.Tracking;

public class LastPostingStepFragment extends BaseFragment {

    @BindView(R.id.error_publish) LinearLayout errorPublish;
    @BindView(R.id.wait_publish_content) ImageView waitPublishContent;
    @BindView(R.id.wait_publish_counter) TextView waitPublishCounter;
    @BindView(R.id.wait_publish) LinearLayout waitPublish;

    /**
     * Picks the simplified body plus category ids (true) or the complete body (false). On success
     * it also picks between sliding to PostingFragment and opening the ad and finishing the
     * activity.
     */
    private boolean isAutoPost;

    /**
     * Set before the request goes out and cleared in failure. It stays true after success, so
     * later status checks do not post again.
     */
    private boolean wasPostSent;

    public static LastPostingStepFragment newInstance(boolean isAutoPost) {
        LastPostingStepFragment fragment = new LastPostingStepFragment();
        // Stored in a field rather than in arguments, so only the auto_post entry in saved state
        // carries it across recreation.
        fragment.isAutoPost = isAutoPost;
        return fragment;
    }

    public LastPostingStepFragment() {
    }

    @Override public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_posting_step, container, false);
        ViewFinder.bind(this, view);
        // A recreated fragment is built through the empty constructor, so the flag comes back only
        // from this bundle.
        if(savedInstanceState != null) {
            isAutoPost = savedInstanceState.getBoolean("auto_post");
        }

        showWaitScreen();

        errorPublish.setVisibility(View.GONE);

        // Register for photo upload status events (see onEvent)
        EventBus.getDefault().register(this);
        // Checks the status at once, because uploads may already be done and then no further event
        // would arrive.
        verifyStatus();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after creation, so verifyStatus runs twice on first display;
        // wasPostSent keeps that from posting twice.
        verifyStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("auto_post", isAutoPost);
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onCreateCustomView, so events stop arriving once the
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showWaitScreen() {
        updateImageCount();
        waitPublish.setVisibility(View.VISIBLE);

        // Builds a loop on waitPublishContent: a 500 ms vertical move between two dimension
        // margins, then a 600 ms hold at full alpha, then a 300 ms fade out.
        final TranslateAnimation moveAroundAnim = AnimationHelper.createTranslateAnimation(DisplayUtils.getIntOrDimension(R.dimen.posting_last_step_animation_vertical_start_margin), DisplayUtils.getIntOrDimension(R.dimen.posting_last_step_animation_vertical_end_margin), 500);
        final AlphaAnimation visibleAnim = AnimationHelper.createAlphaAnimation(1f, 1f, 600);
        final AlphaAnimation hideAnim = AnimationHelper.createAlphaAnimation(1f, 0f, 300);

        AnimationHelper.chainAnimation(waitPublishContent, moveAroundAnim, visibleAnim, false);
        AnimationHelper.chainAnimation(waitPublishContent, visibleAnim, hideAnim, false);
        // The three links form the cycle move, hold, fade, move; only the closing link passes
        // true.
        AnimationHelper.chainAnimation(waitPublishContent, hideAnim, moveAroundAnim, true);

        waitPublishContent.startAnimation(moveAroundAnim);
    }

    @Override public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Synchronized so that lifecycle calls and EventBus deliveries cannot interleave the
     * wasPostSent check inside postItem. A status not listed here does nothing.
     */
    public synchronized void verifyStatus() {
        PostingContext.PostingUploadedPhotosStatus status = PostingManager.INSTANCE.getUploadedPhotosStatus();
        switch (status) {
            case READY_TO_GO:
                postItem();
                break;
            case ALL_FAILED:
                // When every upload failed, the loop stops and the error layout takes the place of
                // the wait layout. retry is the way out of this state.
                waitPublishContent.clearAnimation();
                waitPublish.setVisibility(View.GONE);
                errorPublish.setVisibility(View.VISIBLE);
                break;
            case STILL_LOADING:
                updateImageCount();
                break;
        }
    }

    private void updateImageCount() {
        // Skipped when the fragment is not attached. For example, 3 photos with one still loading
        // give loadedImages 2 and totalImages 3.
        if(this.isAdded()){
            List<PostingImage> list = PostingManager.INSTANCE.getPhotos();
            int totalImages = list.size();
            int loadedImages = 0;
            for (PostingImage image : list) {
                if(!image.isLoading()) ++loadedImages;
            }

            waitPublishCounter.setText(DisplayUtils.getStringWithArgs(R.string.loading_photos, loadedImages, totalImages));
        }
    }

    private void postItem() {
        if (!wasPostSent){
            wasPostSent = true;
            // The fragment itself is passed as the first CallId argument.
            CallId callId = new CallId(this, CallType.SIMPLIFIED_POST);
            PostingBody body;

            if (isAutoPost) {
                body = PostingManager.INSTANCE.getSimplifiedPostingBody();
                body.setCategoryId(PostingManager.INSTANCE.getCategoryId());
                body.setSubcategoryId(PostingManager.INSTANCE.getSubcategoryId());
            } else {
                body = PostingManager.INSTANCE.getCompletePostingBody();
            }

            // A null item id means no ad exists yet, so a new post is sent; otherwise the existing
            // ad is edited with the same body.
            Long itemId = PostingManager.INSTANCE.getItemId();
            if (itemId == null) {
                jarvisApi.simplifiedPost(body, callId, getSimplifiedPostingCallback());
            } else {
                jarvisApi.editSimplifiedPost(itemId, body, callId, getSimplifiedPostingCallback());
            }
        }
    }

    private Callback<PostingResponse> getSimplifiedPostingCallback() {
        return new Callback<PostingResponse>() {
            @Override public void success(PostingResponse postingResponse, Response response) {
                // A still-null id means this call created the ad. The create is tracked and the
                // returned id is stored, so later sends become edits.
                if (PostingManager.INSTANCE.getItemId() == null) {
                    // A null photo list counts as zero photos.
                    int photoCount = PostingManager.INSTANCE.getPhotos() != null ? PostingManager.INSTANCE.getPhotos().size() : 0;
                    Tracking.trackSuccessfulPost(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId(), postingResponse.getItemId(), PostingManager.INSTANCE.getPrice(), photoCount);
                    PostingManager.INSTANCE.setItemId(postingResponse.getItemId());
                } else {
                    Tracking.trackSuccessfulPostEdition(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId(), PostingManager.INSTANCE.getItemId());
                }
                // The ad is posted even if some photos failed; the user is told so by a toast.
                if (PostingManager.INSTANCE.getFailedPhotosCount() > 0) {
                    DialogHelper.showToastRes(R.string.photos_error_uploading);
                }

                // If the fragment was detached before the response arrived, navigation is skipped,
                // but the tracking and stored id above still apply.
                if (isAdded()) {
                    if (isAutoPost) {
                        slideNextFragment(PostingFragment.newInstance());
                    } else {
                        startActivity(NavigationIntents.createMyAdsItemIntentWithOrigin(postingResponse.getItemId(), Origin.fromPosting));
                        // The draft is cleared only on the path that leaves the posting flow.
                        PostingManager.INSTANCE.clearPostingDraft();
                        getActivity().finish();
                    }
                }
            }

            @Override public void failure(RetrofitError error) {
                // Reopens the guard so that the next READY_TO_GO status, after a retry, can send
                // again.
                wasPostSent = false;
                ErrorReporter.logMessage("Error posting ad: " + BaseApi.getErrorString(error));
                ErrorReporter.logException(error);
                waitPublish.setVisibility(View.GONE);
                errorPublish.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * EventBus calls this by its onEvent name whenever photo upload progress changes.
     */
    public void onEvent(PhotosUpdatedEvent event) {
        verifyStatus();
    }

    /**
     * Restarts the uploads and the wait animation; the following PhotosUpdatedEvent drives
     * verifyStatus again.
     */
    @OnClick void retry() {
        errorPublish.setVisibility(View.GONE);
        PostingManager.INSTANCE.startUploadingPhotos(getContext(), jarvisApi);
        showWaitScreen();
    }
}
