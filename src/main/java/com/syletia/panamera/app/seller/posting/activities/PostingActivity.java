package com.syletia.panamera.app.seller.posting.activities;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.seller.posting.entity.PostingTrackingData;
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

    /** The ad's category is chosen: the walk goes on in it. */
    protected void setupCategory(Category category) {
        postingData.setCategoryId(category.getId());
        toolbar.setTitle(category.getName());
    }

    protected boolean isEditFlow() {
        return false;
    }
}
