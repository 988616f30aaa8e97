/*
 * Builds PostingVerificationStepOnePresenter objects from sixteen injected javax.inject providers,
 * one for each presenter dependency. The constructor, or the static create method, stores the
 * providers. Each get() call asks every provider for a value and hands them to newInstance, which
 * calls the presenter constructor. newInstance can also be called directly with ready objects,
 * which skips the providers entirely. The only state is the final provider fields, so get() may be
 * called any number of times. Whether repeated calls share dependency instances is decided by each
 * provider, not by this class.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount;

import com.syletia.panamera.domain.common.infrastruture.repository.SelectedMarket;
import com.syletia.panamera.domain.common.locale.repository.BuildConfigService;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;
import com.syletia.panamera.domain.seller.posting.repository.PostingVerificationTrackingService;
import com.syletia.panamera.domain.users.auth.usecase.PinCreationUseCase;
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService;
import com.syletia.panamera.domain.users.kyc.usecase.UploadPhotoUseCase;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;
import com.syletia.panamera.domain.users.linkaccount.repository.LinkAccountResourcesRepository;
import com.syletia.panamera.domain.users.profile.entity.EditProfileContext;
import com.syletia.panamera.domain.users.profile.repository.EditProfileResourcesRepository;
import com.syletia.panamera.domain.users.profile.usecase.DeleteProfileImageUseCase;
import com.syletia.panamera.domain.users.profile.usecase.EditProfileUseCase;

import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.ab.ABTestService;

import javax.inject.Provider;
/**
 * The type argument lets this factory stand wherever a Provider of the step-one presenter is
 * expected, so callers only ever see get().
 */
public final class PostingVerificationStepOnePresenter_Factory implements Provider<PostingVerificationStepOnePresenter> {
  private final Provider<LinkAccountContext> linkAccountContextProvider;

  private final Provider<PinCreationUseCase> pinCreationUseCaseProvider;

  private final Provider<SelectedMarket> selectedMarketProvider;

  private final Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider;

  private final Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider;

  private final Provider<UserSessionRepository> userSessionRepositoryProvider;

  private final Provider<DeleteProfileImageUseCase> deleteProfileImageUseCaseProvider;

  private final Provider<EditProfileUseCase> editProfileUseCaseProvider;

  private final Provider<EditProfileResourcesRepository> editProfileResourcesRepositoryProvider;

  private final Provider<ABTestService> abTestServiceProvider;

  private final Provider<EditProfileContext> editProfileContextProvider;

  private final Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider;

  /**
   * This is one of two providers of PostingDraftRepository. It feeds the thirteenth presenter
   * argument, named draftRepository in newInstance.
   */
  private final Provider<PostingDraftRepository> draftRepositoryProvider;

  private final Provider<FeatureToggleService> featureToggleServiceProvider;

  private final Provider<BuildConfigService> buildConfigServiceProvider;

  /**
   * This second PostingDraftRepository provider feeds the last presenter argument. Because it has
   * the same type as draftRepositoryProvider, swapping the two still compiles but changes which
   * instance lands in each slot.
   */
  private final Provider<PostingDraftRepository> postingDraftRepositoryProvider;

  /**
   * The parameter order must match the order newInstance passes values to the presenter. No
   * argument is null-checked here, so a null provider only fails later, with a
   * NullPointerException on the first get().
   */
  public PostingVerificationStepOnePresenter_Factory(
      Provider<LinkAccountContext> linkAccountContextProvider,
      Provider<PinCreationUseCase> pinCreationUseCaseProvider,
      Provider<SelectedMarket> selectedMarketProvider,
      Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<DeleteProfileImageUseCase> deleteProfileImageUseCaseProvider,
      Provider<EditProfileUseCase> editProfileUseCaseProvider,
      Provider<EditProfileResourcesRepository> editProfileResourcesRepositoryProvider,
      Provider<ABTestService> abTestServiceProvider,
      Provider<EditProfileContext> editProfileContextProvider,
      Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider,
      Provider<PostingDraftRepository> draftRepositoryProvider,
      Provider<FeatureToggleService> featureToggleServiceProvider,
      Provider<BuildConfigService> buildConfigServiceProvider,
      Provider<PostingDraftRepository> postingDraftRepositoryProvider) {
    this.linkAccountContextProvider = linkAccountContextProvider;
    this.pinCreationUseCaseProvider = pinCreationUseCaseProvider;
    this.selectedMarketProvider = selectedMarketProvider;
    this.postingVerificationTrackingServiceProvider = postingVerificationTrackingServiceProvider;
    this.linkAccountResourcesRepositoryProvider = linkAccountResourcesRepositoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.deleteProfileImageUseCaseProvider = deleteProfileImageUseCaseProvider;
    this.editProfileUseCaseProvider = editProfileUseCaseProvider;
    this.editProfileResourcesRepositoryProvider = editProfileResourcesRepositoryProvider;
    this.abTestServiceProvider = abTestServiceProvider;
    this.editProfileContextProvider = editProfileContextProvider;
    this.uploadPhotoUseCaseProvider = uploadPhotoUseCaseProvider;
    this.draftRepositoryProvider = draftRepositoryProvider;
    this.featureToggleServiceProvider = featureToggleServiceProvider;
    this.buildConfigServiceProvider = buildConfigServiceProvider;
    this.postingDraftRepositoryProvider = postingDraftRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so each call queries the providers once each in
   * field order. A provider that throws stops the build before the presenter constructor runs.
   */
  @Override
  public PostingVerificationStepOnePresenter get() {
    return newInstance(linkAccountContextProvider.get(), pinCreationUseCaseProvider.get(), selectedMarketProvider.get(), postingVerificationTrackingServiceProvider.get(), linkAccountResourcesRepositoryProvider.get(), userSessionRepositoryProvider.get(), deleteProfileImageUseCaseProvider.get(), editProfileUseCaseProvider.get(), editProfileResourcesRepositoryProvider.get(), abTestServiceProvider.get(), editProfileContextProvider.get(), uploadPhotoUseCaseProvider.get(), draftRepositoryProvider.get(), featureToggleServiceProvider.get(), buildConfigServiceProvider.get(), postingDraftRepositoryProvider.get());
  }

  /**
   * This static entry point does the same as the constructor and takes the same sixteen providers
   * in the same order. Each call returns a new factory, and factories share nothing with one
   * another.
   */
  public static PostingVerificationStepOnePresenter_Factory create(
      Provider<LinkAccountContext> linkAccountContextProvider,
      Provider<PinCreationUseCase> pinCreationUseCaseProvider,
      Provider<SelectedMarket> selectedMarketProvider,
      Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<DeleteProfileImageUseCase> deleteProfileImageUseCaseProvider,
      Provider<EditProfileUseCase> editProfileUseCaseProvider,
      Provider<EditProfileResourcesRepository> editProfileResourcesRepositoryProvider,
      Provider<ABTestService> abTestServiceProvider,
      Provider<EditProfileContext> editProfileContextProvider,
      Provider<UploadPhotoUseCase> uploadPhotoUseCaseProvider,
      Provider<PostingDraftRepository> draftRepositoryProvider,
      Provider<FeatureToggleService> featureToggleServiceProvider,
      Provider<BuildConfigService> buildConfigServiceProvider,
      Provider<PostingDraftRepository> postingDraftRepositoryProvider) {
    return new PostingVerificationStepOnePresenter_Factory(linkAccountContextProvider, pinCreationUseCaseProvider, selectedMarketProvider, postingVerificationTrackingServiceProvider, linkAccountResourcesRepositoryProvider, userSessionRepositoryProvider, deleteProfileImageUseCaseProvider, editProfileUseCaseProvider, editProfileResourcesRepositoryProvider, abTestServiceProvider, editProfileContextProvider, uploadPhotoUseCaseProvider, draftRepositoryProvider, featureToggleServiceProvider, buildConfigServiceProvider, postingDraftRepositoryProvider);
  }

  /**
   * Every presenter built by this class comes through this method, including those built by get().
   * Its parameter order is the presenter constructor's order. draftRepository and
   * postingDraftRepository are both PostingDraftRepository, so the compiler can't catch them being
   * exchanged.
   */
  public static PostingVerificationStepOnePresenter newInstance(
      LinkAccountContext linkAccountContext, PinCreationUseCase pinCreationUseCase,
      SelectedMarket selectedMarket,
      PostingVerificationTrackingService postingVerificationTrackingService,
      LinkAccountResourcesRepository linkAccountResourcesRepository,
      UserSessionRepository userSessionRepository,
      DeleteProfileImageUseCase deleteProfileImageUseCase, EditProfileUseCase editProfileUseCase,
      EditProfileResourcesRepository editProfileResourcesRepository, ABTestService abTestService,
      EditProfileContext editProfileContext, UploadPhotoUseCase uploadPhotoUseCase,
      PostingDraftRepository draftRepository, FeatureToggleService featureToggleService,
      BuildConfigService buildConfigService, PostingDraftRepository postingDraftRepository) {
    // The arguments go to the constructor unchanged and in the same positions. Any null check or
    // validation is left to the presenter itself.
    return new PostingVerificationStepOnePresenter(linkAccountContext, pinCreationUseCase, selectedMarket, postingVerificationTrackingService, linkAccountResourcesRepository, userSessionRepository, deleteProfileImageUseCase, editProfileUseCase, editProfileResourcesRepository, abTestService, editProfileContext, uploadPhotoUseCase, draftRepository, featureToggleService, buildConfigService, postingDraftRepository);
  }
}
