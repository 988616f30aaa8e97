package com.syletia.panamera.domain.users.settings.usecase

import com.syletia.panamera.data.users.UsersApi
import com.syletia.panamera.domain.users.settings.entities.CommunicationConsent
import com.syletia.panamera.domain.users.settings.entities.ConsentPreferenceType

/** Gives or takes back one channel's consent; answers all the user's consents as they now stand. */
class UpdateNotificationPreferencesUseCase(private val api: UsersApi) {

    suspend fun update(userId: String?, value: Boolean, type: ConsentPreferenceType): CommunicationConsent =
        api.updateCommunicationConsent(userId, mapOf("type" to type.key, "value" to value))
}
