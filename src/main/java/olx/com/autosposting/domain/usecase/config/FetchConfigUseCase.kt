/*
 * Returns the settings straight from the API call without wrapping them, so any failure reaches
 * the caller as an exception.
 */
package olx.com.autosposting.domain.usecase.config

import di.AppComponent
import olx.com.autosposting.domain.data.common.SellInstantlyConfigResponse
import olx.com.autosposting.network.AutosBookingApi

/** Asks the autos service for the sell-instantly settings. */
class FetchConfigUseCase(
    private val api: AutosBookingApi = AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java)
) {
    suspend fun execute(): SellInstantlyConfigResponse = api.getSellInstantlyConfig()
}
