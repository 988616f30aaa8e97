package com.syletia.panamera.domain.seller.posting.presentation_impl.linkaccount;

import com.syletia.panamera.domain.seller.posting.repository.PostingVerificationTrackingService;
import com.syletia.panamera.domain.users.auth.usecase.PinCreationUseCase;
import com.syletia.panamera.domain.users.auth.usecase.PinValidationUseCase;
import com.syletia.panamera.domain.users.linkaccount.entity.LinkAccountContext;
import com.syletia.panamera.domain.users.linkaccount.repository.LinkAccountResourcesRepository;
import com.syletia.panamera.domain.users.linkaccount.usecase.LinkAccountUseCase;

import olx.com.delorean.domain.repository.UserSessionRepository;

import p10.a_2;

/**
 * Builds PostingVerificationStepTwoPresenter from seven providers, which stay unresolved until
 * get() is called.
 */
public final class PostingVerificationStepTwoPresenter_Factory implements a_2<PostingVerificationStepTwoPresenter> {
  private final a_2<LinkAccountContext> linkAccountContextProvider;

  private final a_2<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider;

  private final a_2<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider;

  private final a_2<UserSessionRepository> userSessionRepositoryProvider;

  private final a_2<PinValidationUseCase> pinValidationUseCaseProvider;

  private final a_2<LinkAccountUseCase> linkAccountUseCaseProvider;

  private final a_2<PinCreationUseCase> pinCreationUseCaseProvider;

  /**
   * All seven parameters have distinct types. A misordered argument here, in create() or in
   * newInstance() therefore fails to compile instead of wiring the wrong dependency.
   */
  public PostingVerificationStepTwoPresenter_Factory(
      a_2<LinkAccountContext> linkAccountContextProvider,
      a_2<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      a_2<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      a_2<UserSessionRepository> userSessionRepositoryProvider,
      a_2<PinValidationUseCase> pinValidationUseCaseProvider,
      a_2<LinkAccountUseCase> linkAccountUseCaseProvider,
      a_2<PinCreationUseCase> pinCreationUseCaseProvider) {
    this.linkAccountContextProvider = linkAccountContextProvider;
    this.postingVerificationTrackingServiceProvider = postingVerificationTrackingServiceProvider;
    this.linkAccountResourcesRepositoryProvider = linkAccountResourcesRepositoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.pinValidationUseCaseProvider = pinValidationUseCaseProvider;
    this.linkAccountUseCaseProvider = linkAccountUseCaseProvider;
    this.pinCreationUseCaseProvider = pinCreationUseCaseProvider;
  }

  /**
   * Every call resolves each provider again, left to right in declared order, and returns a new
   * presenter. This factory caches nothing.
   */
  @Override
  public PostingVerificationStepTwoPresenter get() {
    return newInstance(linkAccountContextProvider.get(), postingVerificationTrackingServiceProvider.get(), linkAccountResourcesRepositoryProvider.get(), userSessionRepositoryProvider.get(), pinValidationUseCaseProvider.get(), linkAccountUseCaseProvider.get(), pinCreationUseCaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor; no provider is resolved here.
   */
  public static PostingVerificationStepTwoPresenter_Factory create(
      a_2<LinkAccountContext> linkAccountContextProvider,
      a_2<PostingVerificationTrackingService> postingVerificationTrackingServiceProvider,
      a_2<LinkAccountResourcesRepository> linkAccountResourcesRepositoryProvider,
      a_2<UserSessionRepository> userSessionRepositoryProvider,
      a_2<PinValidationUseCase> pinValidationUseCaseProvider,
      a_2<LinkAccountUseCase> linkAccountUseCaseProvider,
      a_2<PinCreationUseCase> pinCreationUseCaseProvider) {
    return new PostingVerificationStepTwoPresenter_Factory(linkAccountContextProvider, postingVerificationTrackingServiceProvider, linkAccountResourcesRepositoryProvider, userSessionRepositoryProvider, pinValidationUseCaseProvider, linkAccountUseCaseProvider, pinCreationUseCaseProvider);
  }

  /**
   * This is the only place that calls the presenter constructor, and get() delegates here. Callers
   * holding ready instances can use it directly, without providers.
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
