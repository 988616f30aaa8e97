package com.syletia.panamera.app.seller.posting.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norravia.olx.R;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.google.gson.Gson;
import com.syletia.panamera.data.seller.posting.PostingDataRepository;
import com.syletia.panamera.app.seller.posting.fragments.PostingAttributesWithTitleFragment;
import com.syletia.panamera.app.seller.posting.fragments.PostingAttributesWithTitleFragment_MembersInjector;
import com.syletia.panamera.app.seller.posting.fragments.PostingLocationFragment;
import com.syletia.panamera.app.seller.posting.fragments.PostingLocationFragment_MembersInjector;
import com.syletia.panamera.app.seller.posting.fragments.PostingPhoneVerificationStepOneFragment;
import com.syletia.panamera.app.seller.posting.fragments.PostingPhoneVerificationStepOneFragment_MembersInjector;
import com.syletia.panamera.app.seller.posting.fragments.PostingPhotosFragment;
import com.syletia.panamera.app.seller.posting.fragments.PostingPhotosFragment_MembersInjector;
import com.google.gson.JsonObject;
import com.syletia.panamera.data.seller.posting.PostingClient;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.entity.PostingTrackingData;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingAttributesPresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingGalleryPresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingLocationPresenter;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;
import com.syletia.panamera.domain.seller.posting.repository.PostingRepository;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;

import base.BaseFragment;
import di.AppComponent;
import utils.ToastHelper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import okhttp3.MultipartBody;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.domain.repository.CategorizationRepository;
import olx.com.delorean.view.posting.category.PostingCategoryFirstFragment;
import olx.com.delorean.view.posting.category.PostingCategoryFirstFragment_MembersInjector;
import olx.com.delorean.view.posting.category.PostingCategorySelectionFragment;
import olx.com.delorean.view.posting.RcUploadPostingActivityHelper;
import olx.com.delorean.view.posting.category.PostingCategorySelectionFragment_MembersInjector;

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
    private final PostingRepository postingRepository = new PostingDataRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean codeVerificationStepEnabled;

    /** A new ad whose category is given, or an own ad's draft, goes on with the step after the category. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowState.setEditMode(isEditFlow());
        if (savedInstanceState == null) {
            if (draftStore.getPostingDraft().getCategoryId() != null) {
                openStepAfter(PostingFlow.PostingFlowStep.CATEGORY);
            } else {
                replaceFragment(stepFragment(PostingFlow.PostingFlowStep.CATEGORY));
            }
        }
    }

    /** The steps get what they use as they attach (as Dagger's injector would give it). */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PostingCategorySelectionFragment) {
            PostingCategorySelectionFragment_MembersInjector.injectMembers((PostingCategorySelectionFragment) fragment);
        } else if (fragment instanceof PostingCategoryFirstFragment) {
            PostingCategoryFirstFragment_MembersInjector.injectMembers((PostingCategoryFirstFragment) fragment);
        } else if (fragment instanceof PostingPhoneVerificationStepOneFragment) {
            PostingPhoneVerificationStepOneFragment_MembersInjector.injectMembers((PostingPhoneVerificationStepOneFragment) fragment);
        } else if (fragment instanceof PostingPhotosFragment) {
            PostingPhotosFragment photos = (PostingPhotosFragment) fragment;
            PostingPhotosFragment_MembersInjector.injectGalleryPresenter(photos, new PostingGalleryPresenter(photoUpload()));
            PostingPhotosFragment_MembersInjector.injectUploadActivityHelper(photos, new RcUploadPostingActivityHelper());
            PostingPhotosFragment_MembersInjector.injectUploadPhotoUseCase(photos, photoUpload());
        } else if (fragment instanceof PostingAttributesWithTitleFragment) {
            PostingAttributesWithTitleFragment attributes = (PostingAttributesWithTitleFragment) fragment;
            PostingAttributesWithTitleFragment_MembersInjector.injectPresenter(attributes, new PostingAttributesPresenter());
            PostingAttributesWithTitleFragment_MembersInjector.injectEventUseCase(attributes, new EventListenerUseCase<>());
        } else if (fragment instanceof PostingLocationFragment) {
            PostingLocationFragment location = (PostingLocationFragment) fragment;
            PostingLocationFragment_MembersInjector.injectPresenter(location, new PostingLocationPresenter());
            PostingLocationFragment_MembersInjector.injectGson(location, new Gson());
            PostingLocationFragment_MembersInjector.injectAbTestService(location, AppComponent.Instances.abTestService().getValue());
        }
    }

    /** Back first asks the step shown: one that handles it itself (its discard question, its own list) keeps the host's. */
    @Override
    public void onBackPressed() {
        Fragment step = getSupportFragmentManager().findFragmentById(getContainerId());
        if (!(step instanceof BaseFragment) || ((BaseFragment) step).canDoOnBackPressed()) {
            super.onBackPressed();
        }
    }

    public void onStepCompleted(PostingFlow.PostingFlowStep step) {
        draftStore.getPostingDraft().addCompletedStep(step);
        openStepAfter(step);
    }

    /** Whether the phone step's phone is verified by a code before the walk goes on (the phone step sets it). */
    public void setCodeVerificationStepEnabled(boolean enabled) {
        codeVerificationStepEnabled = enabled;
    }

    public boolean isCodeVerificationStepEnabled() {
        return codeVerificationStepEnabled;
    }

    /** An edited step goes on with the walk (the edit's summary screen, which it would go back to, is not in the tree). */
    public void onEditStepCompleted(PostingFlow.PostingFlowStep step) {
        onStepCompleted(step);
    }

    public void openFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    public void showFragment(Fragment fragment) {
        openFragment(fragment);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Takes the category picked (as the catalog holds it) for the ad; the observer hears when it is done, or that it is unknown. */
    public void loadCategory(Category category, UseCaseObserver<Object> observer) {
        Category loaded = categoryRepository.getCategoryForPost(category.getId());
        if (loaded == null) {
            observer.onError(new IllegalArgumentException("Unknown category " + category.getId()));
            return;
        }
        setupCategory(loaded);
        observer.onComplete();
    }

    public void saveCategory(Category category, UseCaseObserver<Object> observer) {
        loadCategory(category, observer);
    }

    /** Back on a draft with finished steps asks first; discarding drops the draft and leaves posting. */
    public void showDiscardDraftDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.posting_discard_draft_title)
                .setPositiveButton(R.string.posting_discard_draft_discard, (dialog, which) -> {
                    draftStore.updatePostingDraft(new PostingDraft());
                    finish();
                })
                .setNegativeButton(R.string.posting_discard_draft_continue, null)
                .show();
    }

    /**
     * Opens the next step that has its screen in the build; after the last one (the phone step, POST)
     * the ad is posted.
     */
    private void openStepAfter(PostingFlow.PostingFlowStep step) {
        PostingFlow.PostingFlowStep[] steps = PostingFlow.PostingFlowStep.values();
        for (int i = step.ordinal() + 1; i < steps.length; i++) {
            Fragment fragment = stepFragment(steps[i]);
            if (fragment != null) {
                replaceFragment(fragment);
                return;
            }
        }
        postAd();
    }

    /** The draft goes to the backend as the user's ad (the edited one in an edit); a refusal is shown and the seller stays on the step. */
    private void postAd() {
        showLoading();
        PostingDraft draft = draftStore.getPostingDraft();
        disposables.add(Single.fromCallable(() -> isEditFlow() ? postingRepository.editAd(draft) : postingRepository.postAd(draft))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ad -> {
                    hideLoading();
                    ToastHelper.show(this, getString(R.string.posting_ad_posted));
                    setResult(RESULT_OK);
                    finish();
                }, error -> {
                    hideLoading();
                    ToastHelper.show(this, error.getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private Fragment stepFragment(PostingFlow.PostingFlowStep step) {
        if (step == PostingFlow.PostingFlowStep.CATEGORY) {
            return new PostingCategoryFirstFragment();
        }
        if (step == PostingFlow.PostingFlowStep.PHOTOS) {
            return new PostingPhotosFragment();
        }
        if (step == PostingFlow.PostingFlowStep.ATTRIBUTES) {
            return PostingAttributesWithTitleFragment.newInstance(new HashMap<>());
        }
        if (step == PostingFlow.PostingFlowStep.POST) {
            return new PostingPhoneVerificationStepOneFragment();
        }
        if (step != PostingFlow.PostingFlowStep.LOCATION) {
            return null;
        }
        return new PostingLocationFragment();
    }

    /** Uploads a photo of the logged-in user's ad. */
    private static UploadPhotoUseCase photoUpload() {
        return new UploadPhotoUseCase() {
            @Override
            protected Single<JsonObject> upload(MultipartBody.Part image) {
                return AppComponent.Instances.getRetrofit().create(PostingClient.class)
                        .uploadPhoto(AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged(), image);
            }
        };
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
