package di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import configuration.CountryConfigurationManager;

import dagger.hilt.internal.GeneratedComponent;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;

import locale.LocaleManager;
import logging.LogService;
import navigation.NavigationController;
import kotlin.LazyKt;

import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository;
import com.syletia.panamera.domain.common.permission.PermissionService;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity;
import com.syletia.panamera.domain.seller.posting.repository.BookingStatusRepository;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;
import entrypoints.AppEntryPoint;
import helpers.DynamicFormHelper;

import olx.com.delorean.data.repository.CategorizationDataRepository;
import olx.com.delorean.data.repository.MarketRepository;
import olx.com.delorean.data.repository.PermissionServiceImpl;
import olx.com.delorean.data.repository.PlaceRepository;
import olx.com.delorean.data.repository.ResultsContextDataRepository;
import olx.com.delorean.data.repository.TrackingServiceImpl;
import olx.com.delorean.data.repository.UpdateCountryConfigurationServiceImpl;
import olx.com.delorean.data.repository.UserSessionDataRepository;
import olx.com.delorean.domain.entity.ApplicationExperience;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.domain.repository.CategorizationRepository;
import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.UpdateCountryConfigurationService;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.service.ab.ControlVariantABTestService;

import retrofit2.Retrofit;

import tw.CountryLocationProvider;

import unnamed.ApiProvider;

/**
 * The later generation's service locator, one for the whole app: LeChuckApplication creates it at
 * the start (init), and the later screens reach it statically (AppComponent.Instances.x(),
 * AppComponent.context). It hands out the services they share, each the same one the main version
 * uses where both have one. It is also the app's component for the Hilt entry points that screens
 * look up (EntryPoints.get(AppComponent.services, SomeEntryPoint.class)): it implements each.
 */
public class AppComponent implements GeneratedComponent, CountryConfigurationManager, AppEntryPoint {

    public static Application application;
    public static Context context;
    public static Context appContext;
    public static Context applicationContext;
    public static AppComponent Instances;
    public static AppComponent instance;
    public static AppComponent services;
    /** The component for the code that asks a provider for it. */
    public static final javax.inject.Provider<AppComponent> Instance = () -> Instances;
    /** The app the user browses (classifieds or autos). */
    public static final ApplicationExperience.Current applicationExperienceLiveData = new ApplicationExperience.Current();
    public static NavigationController navigationController = new NavigationController();

    private final UserSessionRepository userSessionRepository = new UserSessionDataRepository();
    private final UpdateCountryConfigurationService countryConfiguration = new UpdateCountryConfigurationServiceImpl();
    private final ABTestService abTestService = new ControlVariantABTestService();
    private final LogService logService = new LogService();
    private final TrackingService trackingService = new TrackingServiceImpl();
    private final CategorizationRepository categorizationRepository = new CategorizationDataRepository();
    private final ResultsContextRepository resultsContextRepository = new ResultsContextDataRepository();
    private final MarketRepository marketRepository = new MarketRepository();
    private final PlaceRepository placeRepository = new PlaceRepository();
    private final BookingStatusRepository bookingStatusRepository = new BookingStatusRepository();
    private final AuthTrackingService authTrackingService = new AuthTrackingService(trackingService);

    private AppComponent() {
    }

    public static void init(Application app) {
        application = app;
        context = appContext = applicationContext = app;
        Instances = instance = services = new AppComponent();
    }

    public int getPlayServicesErrorCode() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public int playServicesStatusCode() {
        return getPlayServicesErrorCode();
    }

    public boolean isPlayServicesAvailable() {
        return getPlayServicesErrorCode() == ConnectionResult.SUCCESS;
    }

    @Override
    public UpdateCountryConfigurationService getCountryConfigurationManager() {
        return countryConfiguration;
    }

    /** The component itself, under the names its callers reach it by. */
    public static AppComponent getComponent() {
        return Instances;
    }

    /** The chat's injector. */
    public injection.Injector.Component getInjector() {
        return injection.Injector.getInstance().getComponent();
    }

    public AppComponent getAppComponent() {
        return this;
    }

    public AppComponent application() {
        return this;
    }

    @Override
    public UpdateCountryConfigurationService countryConfigurationUseCase() {
        return countryConfiguration;
    }

    @Override
    public DynamicFormHelper dynamicFormHelper() {
        return new DynamicFormHelper();
    }

    @Override
    public EventListenerUseCase<DynamicFormPostUpdateEntity> dynamicFormPostDataEventListenerUseCase() {
        return new EventListenerUseCase<>();
    }

    public AppComponent logComponent() {
        return this;
    }

    public LogService logService() {
        return logService;
    }

    public LogService getLogService() {
        return logService;
    }

    public LogService getLogger() {
        return logService;
    }

    /** The network the device uses now, or null without one. */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The app's local key-value store (the default SharedPreferences that the main version also keeps). */
    public SharedPreferences getLocalRepository() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The logged-in user: the main version's session. */
    public Lazy<UserSessionRepository> userSessionRepository() {
        return LazyKt.lazyOf(userSessionRepository);
    }

    /** The logged-in user's restriction on replying to ads. */
    public chat.ReplyRestrictionChecker user() {
        return chat.ReplyRestrictionChecker.INSTANCE;
    }

    /** The A/B experiments (the A/B stand-in: every experiment in its control variant). */
    public Lazy<ABTestService> abTestService() {
        return LazyKt.lazyOf(abTestService);
    }

    /** The analytics events of the later screens, handed to the app's Tracking. */
    public Lazy<TrackingService> trackingService() {
        return LazyKt.lazyOf(trackingService);
    }

    public MarketRepository marketRepository() {
        return marketRepository;
    }

    public MarketRepository getMarketInstance() {
        return marketRepository;
    }

    /** The market the user is in (their country). */
    public MarketRepository.Market getMarket() {
        return marketRepository.getMarket();
    }

    public PlaceRepository placeRepository() {
        return placeRepository;
    }

    /** The later generation's HTTP client, on the panamera_base_url setting. */
    public Retrofit getRetrofit() {
        return ApiProvider.getInstance().getPanameraRetrofit();
    }

    /** The categories, the main version's catalog. */
    public Lazy<CategorizationRepository> categorizationRepository() {
        return LazyKt.lazyOf(categorizationRepository);
    }

    /** A user's reviews, a page at a time, from the later client. */
    public Lazy<FetchReviews> fetchReviews() {
        return LazyKt.lazyOf(new FetchReviews(getRetrofit()));
    }

    /** The search the results screens show. */
    public Lazy<ResultsContextRepository> resultsContextRepository() {
        return LazyKt.lazyOf(resultsContextRepository);
    }

    public Lazy<BookingStatusRepository> bookingStatusRepository() {
        return LazyKt.lazyOf(bookingStatusRepository);
    }

    public Lazy<AuthTrackingService> authTrackingService() {
        return LazyKt.lazyOf(authTrackingService);
    }

    public Lazy<PermissionService> permissionService() {
        return LazyKt.lazyOf(new PermissionServiceImpl(context));
    }

    /** The language the user chose for the app. */
    public LocaleManager getLocaleManager() {
        return new LocaleManager(context);
    }

    /** Crash reports: the app's log service (getLogger). */
    public AppComponent getCrashReporting() {
        return this;
    }

    /** The countries, and the developer preferences' chosen one. */
    public CountryLocationProvider getCountryRepository() {
        return CountryLocationProvider.getInstance();
    }

    public CountryLocationProvider getPreferenceRepository() {
        return CountryLocationProvider.getInstance();
    }

    /** The thread that screens are updated on. */
    public Scheduler getSchedulers() {
        return AndroidSchedulers.mainThread();
    }
}
