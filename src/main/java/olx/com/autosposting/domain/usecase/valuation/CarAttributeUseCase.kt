package olx.com.autosposting.domain.usecase.valuation

import di.AppComponent
import olx.com.autosposting.network.AutosValuationApi

/** The attribute wizard's fields and values, the car's price and the auction quote's sections, from the valuation service. */
class CarAttributeUseCase(
    private val api: AutosValuationApi = AppComponent.Instances.getRetrofit().create(AutosValuationApi::class.java)
) {
    suspend fun getField(key: String) = api.getField(key)

    suspend fun getNextField(key: String) = api.getNextField(key).body()

    suspend fun getValues(valueUrl: String, picked: Map<String, String>) = api.getValues(valueUrl, picked)

    suspend fun getPrice(car: Map<String, String>) = api.getPrice(car)

    suspend fun getAuctionQuoteConfig() = api.getAuctionQuoteConfig()
}
