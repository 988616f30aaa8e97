/*
 * Supplies view models to ViewModelProvider. create matches the requested class against six known
 * view models and builds the matching one directly: the users API, session, tracking and A/B
 * testing come from AppComponent, and new use cases and helpers are made for each request. Any
 * other class goes unchanged to the wrapped fallback factory. Nothing is kept between calls;
 * ViewModelProvider's own store decides whether create runs again for the same owner.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import autobooking.GetAutoBookingConfigUseCase
import bookingdraft.BookingDraftUseCase
import com.syletia.panamera.app.buyers.cxe.viewModels.ToolbarCxeLandingViewModel
import com.syletia.panamera.app.users.myAccount.viewmodel.CommunicationPreferencesViewModel
import com.syletia.panamera.app.users.onboarding.viewmodel.appselection.AppInAppSelectionViewModel
import com.syletia.panamera.data.aia.AppSelectionDataRepositoryImpl
import com.syletia.panamera.data.aia.TranslationResourceDatasource
import com.syletia.panamera.domain.buyers.home.usecase.SetAppInAppPreselectedUseCase
import com.syletia.panamera.domain.common.tracking.repository.SettingsTrackingService
import com.syletia.panamera.domain.users.settings.usecase.FetchNotificationPreferencesUseCase
import com.syletia.panamera.domain.users.settings.usecase.UpdateNotificationPreferencesUseCase
import olx.com.delorean.data.repository.ApplicationExperienceDataRepository
import olx.com.delorean.data.repository.DeeplinkExternalServiceImpl
import f40.DialogUtils
import n30.UserSessionRepository
import navigation.AutoPostingNavigator
import olx.com.autosposting.domain.usecase.booking.DateTimeSlotListUseCaseV2
import olx.com.autosposting.domain.usecase.booking.UserDetailUseCase
import olx.com.autosposting.domain.usecase.booking.location.CityListUseCase
import olx.com.autosposting.domain.usecase.booking.location.CurrentUserLocationUseCase
import olx.com.autosposting.domain.usecase.config.FetchConfigUseCase
import olx.com.autosposting.domain.usecase.valuation.CarInfoUseCase
import olx.com.autosposting.domain.usecase.valuation.CreateLeadUseCase
import olx.com.autosposting.domain.usecase.valuation.LoaderUseCase
import olx.com.autosposting.domain.usecase.valuation.UpdateLeadUseCase
import olx.com.autosposting.presentation.booking.viewmodel.BookingDateTimeSelectionViewModel
import olx.com.autosposting.presentation.booking.viewmodel.CoroutineScopeProvider
import olx.com.autosposting.presentation.common.viewmodel.AutoBookingConfigViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionSuccessViewModel
import olx.com.delorean.data.repository.LoginResourcesDataRepository
import r30.LocaleService
import r30.PhoneNumberService
import tracking.TrackingService2
import v30.CustomDialogUseCase
import v30.TrackingParamUseCase
import w30.NotifyAdPostUseCase

/** Builds the later screens' view models with what they need from AppComponent, as Hilt's factory would; others as before. */
class ViewModelFactory(private val fallback: ViewModelProvider.Factory) : ViewModelProvider.Factory {

    /**
     * The final cast is unchecked. Each branch builds exactly the class that was matched, and the
     * fallback already returns T, so the result is a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Both are taken before the match, so even a class handed to the fallback causes one
        // usersApi() call.
        val app = AppComponent.Instances
        val users = UsersModule.usersApi()
        // The match uses Class equality, so a subclass of a listed view model is not matched and
        // goes to the fallback.
        return when (modelClass) {
            // Both notification use cases share the one UsersApi made above. The session and
            // tracking service are read from the component at this moment.
            CommunicationPreferencesViewModel::class.java -> CommunicationPreferencesViewModel(
                FetchNotificationPreferencesUseCase(users), UpdateNotificationPreferencesUseCase(users),
                app.userSessionRepository().value, SettingsTrackingService(app.trackingService().value),
                LoginResourcesDataRepository(AppComponent.context))
            // The selection repository is built over a TranslationResourceDatasource on the
            // component's context and a new DeeplinkExternalServiceImpl. Only tracking comes from
            // the component.
            AppInAppSelectionViewModel::class.java -> AppInAppSelectionViewModel(
                AppSelectionDataRepositoryImpl(TranslationResourceDatasource(AppComponent.context), DeeplinkExternalServiceImpl()),
                app.trackingService().value, ApplicationExperienceDataRepository(), SetAppInAppPreselectedUseCase())
            // Only the A/B test service, last in the list, comes from the component; every other
            // argument is constructed new for this view model.
            BookingDateTimeSelectionViewModel::class.java -> BookingDateTimeSelectionViewModel(
                DateTimeSlotListUseCaseV2(), BookingDraftUseCase(), TrackingService2(),
                UserSessionRepository(), AutoPostingNavigator(), GetAutoBookingConfigUseCase(),
                CustomDialogUseCase(), DialogUtils(), TrackingParamUseCase(), UserDetailUseCase(),
                CarInfoUseCase(), app.abTestService().value)
            // Follows the booking screen's pattern: a new instance of each helper, with the
            // component's A/B test service fourth, so helpers such as TrackingService2 are not
            // shared with other view models.
            PricePredictionSuccessViewModel::class.java -> PricePredictionSuccessViewModel(
                TrackingService2(), CarInfoUseCase(), BookingDraftUseCase(), app.abTestService().value, CityListUseCase(),
                CreateLeadUseCase(), UpdateLeadUseCase(), UserSessionRepository(), CustomDialogUseCase(), DialogUtils(),
                PhoneNumberService(), AutoPostingNavigator(), CurrentUserLocationUseCase(), CoroutineScopeProvider(),
                LoaderUseCase(), LocaleService(), NotifyAdPostUseCase(), GetAutoBookingConfigUseCase())
            ToolbarCxeLandingViewModel::class.java -> ToolbarCxeLandingViewModel(app.abTestService().value, DeeplinkExternalServiceImpl())
            // Takes nothing from the component; all three arguments are made new.
            AutoBookingConfigViewModel::class.java -> AutoBookingConfigViewModel(
                FetchConfigUseCase(), TrackingService2(), GetAutoBookingConfigUseCase())
            else -> fallback.create(modelClass)
        } as T
    }
}
