package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syletia.panamera.app.users.myAccount.viewmodel.CommunicationPreferencesViewModel
import com.syletia.panamera.domain.common.tracking.repository.SettingsTrackingService
import com.syletia.panamera.domain.users.settings.usecase.FetchNotificationPreferencesUseCase
import com.syletia.panamera.domain.users.settings.usecase.UpdateNotificationPreferencesUseCase
import olx.com.delorean.data.repository.LoginResourcesDataRepository

/** Builds the later screens' view models with what they need from AppComponent, as Hilt's factory would. */
class ViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = AppComponent.Instances
        val users = UsersModule.usersApi()
        return when (modelClass) {
            CommunicationPreferencesViewModel::class.java -> CommunicationPreferencesViewModel(
                FetchNotificationPreferencesUseCase(users), UpdateNotificationPreferencesUseCase(users),
                app.userSessionRepository().value, SettingsTrackingService(app.trackingService().value),
                LoginResourcesDataRepository(AppComponent.context))
            else -> ViewModelProvider.NewInstanceFactory().create(modelClass)
        } as T
    }
}
