/*
 * Builds PostingVerificationStepTwoPresenter objects from seven stored providers. The constructor
 * or create records the providers, and each get() call pulls one value from each and passes them
 * through newInstance to the presenter constructor. newInstance also accepts ready-made
 * dependencies when no providers are involved. The parameter order differs from the step-one
 * factory: here the link-account context comes first, then the tracking service, and
 * PinCreationUseCase comes last.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount;

import com.syletia.panamera.domain.seller.posting.repository.PostingVerificationTrackingService;
import com.syletia.panamera.domain.users.auth.usecase.PinCreationUseCase;
import com.syletia.panamera.domain.users.auth.usecase.PinValidationUseCase;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;
import com.syletia.panamera.domain.users.linkaccount.repository.LinkAccountResourcesRepository;
import com.syletia.panamera.domain.users.linkaccount.usecase.LinkAccountUseCase;

import olx.com.delorean.domain.repository.UserSessionRepository;

import javax.inject.Provider;
/**
 * The fields stay fixed after construction, so get() can be called repeatedly. Each call builds a
 * separate presenter.
 */
public final class PostingVerificationStepTwoPresenter_Factory implements Provider<PostingVerificationStepTwoPresenter> {
  private final Provider<LinkAccountContext> linkAccountContextProvider;

  private final Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider;

  private final Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider;

  private final Provider<UserSessionRepository> userSessionRepositoryProvider;

  private final Provider<PinValidationUseCase> pinValidationUseCaseProvider;

  private final Provider<LinkAccountUseCase> linkAccountUseCaseProvider;

  private final Provider<PinCreationUseCase> pinCreationUseCaseProvider;

  /**
   * The seven providers must be given in the same order as the newInstance parameters. None is
   * checked for null, so a missing one surfaces only as a NullPointerException inside get().
   */
  public PostingVerificationStepTwoPresenter_Factory(
      Provider<LinkAccountContext> linkAccountContextProvider,
      Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<PinValidationUseCase> pinValidationUseCaseProvider,
      Provider<LinkAccountUseCase> linkAccountUseCaseProvider,
      Provider<PinCreationUseCase> pinCreationUseCaseProvider) {
    this.linkAccountContextProvider = linkAccountContextProvider;
    this.postingVerificationTrackingServiceProvider = postingVerificationTrackingServiceProvider;
    this.linkAccountResourcesRepositoryProvider = linkAccountResourcesRepositoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.pinValidationUseCaseProvider = pinValidationUseCaseProvider;
    this.linkAccountUseCaseProvider = linkAccountUseCaseProvider;
    this.pinCreationUseCaseProvider = pinCreationUseCaseProvider;
  }

  /**
   * The providers are queried left to right, once each, on every call. Any exception from a
   * provider propagates to the caller before a presenter is constructed.
   */
  @Override
  public PostingVerificationStepTwoPresenter get() {
    return newInstance(linkAccountContextProvider.get(), postingVerificationTrackingServiceProvider.get(), linkAccountResourcesRepositoryProvider.get(), userSessionRepositoryProvider.get(), pinValidationUseCaseProvider.get(), linkAccountUseCaseProvider.get(), pinCreationUseCaseProvider.get());
  }

  /**
   * This behaves the same as the constructor, with an identical parameter order, and returns a
   * fresh factory on each call.
   */
  public static PostingVerificationStepTwoPresenter_Factory create(
      Provider<LinkAccountContext> linkAccountContextProvider,
      Provider<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      Provider<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<PinValidationUseCase> pinValidationUseCaseProvider,
      Provider<LinkAccountUseCase> linkAccountUseCaseProvider,
      Provider<PinCreationUseCase> pinCreationUseCaseProvider) {
    return new PostingVerificationStepTwoPresenter_Factory(linkAccountContextProvider, postingVerificationTrackingServiceProvider, linkAccountResourcesRepositoryProvider, userSessionRepositoryProvider, pinValidationUseCaseProvider, linkAccountUseCaseProvider, pinCreationUseCaseProvider);
  }

  /**
   * This is the single path to the presenter constructor. The seven parameters all have distinct
   * types, so an accidental reordering would fail to compile rather than silently misroute a
   * dependency.
   */
  public static PostingVerificationStepTwoPresenter newInstance(
      LinkAccountContext linkAccountContext,
      PostingVerificationTrackingService postingVerificationTrackingService,
      LinkAccountResourcesRepository linkAccountResourcesRepository,
      UserSessionRepository userSessionRepository, PinValidationUseCase pinValidationUseCase,
      LinkAccountUseCase linkAccountUseCase, PinCreationUseCase pinCreationUseCase) {
    return new PostingVerificationStepTwoPresenter(linkAccountContext, postingVerificationTrackingService, linkAccountResourcesRepository, userSessionRepository, pinValidationUseCase, linkAccountUseCase, pinCreationUseCase);
  }
}
