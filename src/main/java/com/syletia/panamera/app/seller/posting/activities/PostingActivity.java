package com.syletia.panamera.app.seller.posting.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.google.gson.Gson;
import com.syletia.panamera.app.seller.posting.fragments.PostingLocationFragment;
import com.syletia.panamera.app.seller.posting.fragments.PostingLocationFragment_MembersInjector;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.entity.PostingTrackingData;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingLocationPresenter;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.repository.CategorizationRepository;

/**
 * The posting host: it holds the draft and walks the posting steps. PostingEditActivity and
 * RepublishActivity open it on the draft of an own ad.
 */
public class PostingActivity extends BaseFragmentActivity {

    protected final PostingTrackingData flowTracker = new PostingTrackingData();
    protected final PostingTrackingData postingData = new PostingTrackingData();
    protected final PostingDraftRepository draftStore = PostingDraftRepository.INSTANCE;
    protected final CategorizationRepository categoryRepository = AppComponent.Instances.categorizationRepository().getValue();
    public final PostingFlow flowState = new PostingFlow();

    /** A new ad whose category is given goes on with the step after the category. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowState.setEditMode(isEditFlow());
        if (savedInstanceState == null && !isEditFlow() && draftStore.getPostingDraft().getCategoryId() != null) {
            openStepAfter(PostingFlow.PostingFlowStep.CATEGORY);
        }
    }

    public void onStepCompleted(PostingFlow.PostingFlowStep step) {
        draftStore.getPostingDraft().addCompletedStep(step);
        openStepAfter(step);
    }

    /** An edited step goes back to the screen it was opened from. */
    public void onEditStepCompleted(PostingFlow.PostingFlowStep step) {
        draftStore.getPostingDraft().addCompletedStep(step);
        popBackStackSafely();
    }

    /** Opens the next step that has its screen in the build (photos, attributes and the post have none yet). */
    private void openStepAfter(PostingFlow.PostingFlowStep step) {
        PostingFlow.PostingFlowStep[] steps = PostingFlow.PostingFlowStep.values();
        for (int i = step.ordinal() + 1; i < steps.length; i++) {
            Fragment fragment = stepFragment(steps[i]);
            if (fragment != null) {
                replaceFragment(fragment);
                return;
            }
        }
    }

    private Fragment stepFragment(PostingFlow.PostingFlowStep step) {
        if (step != PostingFlow.PostingFlowStep.LOCATION) {
            return null;
        }
        PostingLocationFragment fragment = new PostingLocationFragment();
        PostingLocationFragment_MembersInjector.injectPresenter(fragment, new PostingLocationPresenter());
        PostingLocationFragment_MembersInjector.injectGson(fragment, new Gson());
        PostingLocationFragment_MembersInjector.injectAbTestService(fragment, AppComponent.Instances.abTestService().getValue());
        return fragment;
    }

    /** The ad's category is chosen: the walk goes on in it. */
    protected void setupCategory(Category category) {
        postingData.setCategoryId(category.getId());
        toolbar.setTitle(category.getName());
    }

    protected boolean isEditFlow() {
        return false;
    }
}
