/*
 * Builds the account screens' presenters and the KYC view model by hand from the shared
 * AppComponent. Each presenter method builds a new presenter on every call. usersApi() runs
 * Retrofit's create each time. The session, auth tracking, tracking and A/B services are read from
 * the component through getValue() at the moment of the call. This class keeps nothing, so the
 * component must be ready before any method runs.
 */
package di;

import com.syletia.panamera.data.users.UsersApi;
import com.syletia.panamera.domain.users.auth.presentation_impl.FacebookAuthPresenter;
import com.syletia.panamera.domain.users.auth.presentation_impl.GoogleAuthPresenter;
import com.syletia.panamera.domain.users.auth.presentation_impl.LoginActivityPresenter;
import com.syletia.panamera.domain.users.auth.presentation_impl.SmartLockAuthPresenter;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;
import com.syletia.panamera.domain.users.kyc.presentation_impl.KycUploadPresenter;
import com.syletia.panamera.domain.users.linkaccount.presentation_impl.FacebookVerificationPresenter;
import com.syletia.panamera.domain.users.linkaccount.presentation_impl.GoogleVerificationPresenter;
import com.syletia.panamera.domain.users.mergeaccount.presentation_impl.MergeAccountPresenter;
import com.syletia.panamera.app.users.kyc.viewModels.KycUploadViewModel;
import com.syletia.panamera.domain.users.kyc.tracking.KycTrackingService;
import com.syletia.panamera.domain.users.kyc.usecase.KycUploadPhotoUseCase;
import com.syletia.panamera.domain.users.kyc.usecase.KycUseCase;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.ChangePasswordPresenter;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.PrivacyPresenter;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.SettingsPresenter;

import olx.com.delorean.data.repository.FeatureToggleServiceImpl;
import olx.com.delorean.data.repository.LoginResourcesDataRepository;
import olx.com.delorean.domain.notificationpreferences.presenter.NotificationPreferencesPresenter;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** What the account screens' presenters are built from (written by hand, as Dagger's module would provide them). */
public final class UsersModule {

    /**
     * Only static factories; no instance is made.
     */
    private UsersModule() {
    }

    public static UsersApi usersApi() {
        // Retrofit's create builds the UsersApi implementation from the interface's annotations
        // and runs again on every call, which is why kycUploadViewModel calls this once for each
        // use case.
        return AppComponent.Instances.getRetrofit().create(UsersApi.class);
    }

    private static UserSessionRepository session() {
        // Read through getValue() on each call, so a presenter gets whatever session repository
        // the component returns right then.
        return AppComponent.Instances.userSessionRepository().getValue();
    }

    public static SettingsPresenter settingsPresenter() {
        return new SettingsPresenter(session(), usersApi());
    }

    public static PrivacyPresenter privacyPresenter() {
        return new PrivacyPresenter(session(), usersApi());
    }

    public static NotificationPreferencesPresenter notificationPreferencesPresenter() {
        return new NotificationPreferencesPresenter(session(), usersApi());
    }

    public static ChangePasswordPresenter changePasswordPresenter() {
        return new ChangePasswordPresenter(session(), usersApi());
    }

    public static AuthTrackingService authTrackingService() {
        return AppComponent.Instances.authTrackingService().getValue();
    }

    public static LoginActivityPresenter loginActivityPresenter() {
        // Login takes auth tracking as well as the session, plus a LoginResourcesDataRepository
        // over the component's context. Its arguments run API, session, tracking, resources,
        // unlike the settings presenters, which take the session first.
        return new LoginActivityPresenter(usersApi(), session(), authTrackingService(), new LoginResourcesDataRepository(AppComponent.context));
    }

    public static GoogleAuthPresenter googleAuthPresenter() {
        return new GoogleAuthPresenter(usersApi(), session(), authTrackingService());
    }

    public static SmartLockAuthPresenter smartLockAuthPresenter() {
        return new SmartLockAuthPresenter(usersApi(), session(), authTrackingService());
    }

    public static FacebookAuthPresenter facebookAuthPresenter() {
        return new FacebookAuthPresenter(usersApi(), session(), authTrackingService());
    }

    public static GoogleVerificationPresenter googleVerificationPresenter() {
        return new GoogleVerificationPresenter(usersApi(), session());
    }

    public static FacebookVerificationPresenter facebookVerificationPresenter() {
        return new FacebookVerificationPresenter(usersApi(), session());
    }

    /** The merge offered for the phone that another account holds, with the code sent to it. */
    public static MergeAccountPresenter mergeAccountPresenter(String phone, String code) {
        // The phone and code go in unchanged as the last two arguments. It takes the general
        // tracking service, not the auth tracking used by the sign-in presenters.
        return new MergeAccountPresenter(usersApi(), session(), AppComponent.Instances.trackingService().getValue(), phone, code);
    }

    public static KycUploadPresenter kycUploadPresenter() {
        // The KYC steps are read from a new FeatureToggleServiceImpl when the presenter is made
        // and passed in as a constructor argument.
        return new KycUploadPresenter(session(), usersApi(), new FeatureToggleServiceImpl().getKycSteps());
    }

    public static KycTrackingService kycTrackingService() {
        // Wraps the component's general tracking service, making a new wrapper on each call.
        return new KycTrackingService(AppComponent.Instances.trackingService().getValue());
    }

    public static KycUploadViewModel kycUploadViewModel() {
        // Each use case gets its own usersApi() and session() results, and the view model gets a
        // third session(). Exceptions go to a logException reference whose receiver is the log
        // service the component returns when this line runs.
        return new KycUploadViewModel(new KycUploadPhotoUseCase(usersApi(), session()), new KycUseCase(usersApi(), session()),
                AppComponent.Instances.abTestService().getValue(), session(), new FeatureToggleServiceImpl(),
                kycTrackingService(), AppComponent.Instances.logService()::logException);
    }
}
