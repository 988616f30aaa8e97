package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
import olx.com.delorean.data.repository.LoginResourcesDataRepository

/** Builds the later screens' view models with what they need from AppComponent, as Hilt's factory would; others as before. */
class ViewModelFactory(private val fallback: ViewModelProvider.Factory) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = AppComponent.Instances
        val users = UsersModule.usersApi()
        return when (modelClass) {
            CommunicationPreferencesViewModel::class.java -> CommunicationPreferencesViewModel(
                FetchNotificationPreferencesUseCase(users), UpdateNotificationPreferencesUseCase(users),
                app.userSessionRepository().value, SettingsTrackingService(app.trackingService().value),
                LoginResourcesDataRepository(AppComponent.context))
            AppInAppSelectionViewModel::class.java -> AppInAppSelectionViewModel(
                AppSelectionDataRepositoryImpl(TranslationResourceDatasource(AppComponent.context), DeeplinkExternalServiceImpl()),
                app.trackingService().value, ApplicationExperienceDataRepository(), SetAppInAppPreselectedUseCase())
            else -> fallback.create(modelClass)
        } as T
    }
}
