/*
 * Hands the brand and user id to the users API, which takes them in the opposite order; a null
 * user id passes straight through.
 */
package com.syletia.panamera.domain.users.settings.usecase

import com.syletia.panamera.data.users.UsersApi
import com.syletia.panamera.domain.users.settings.entities.CommunicationConsent

/** The user's communication consents for a brand. */
class FetchNotificationPreferencesUseCase(private val api: UsersApi) {

    suspend fun fetch(brand: String, userId: String?): CommunicationConsent? = api.getCommunicationConsent(userId, brand)
}
