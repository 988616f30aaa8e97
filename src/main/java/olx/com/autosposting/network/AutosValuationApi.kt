package olx.com.autosposting.network

import olx.com.autosposting.domain.data.auction.entities.AuctionQuoteConfig
import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeDataResponse
import olx.com.autosposting.domain.data.booking.entities.apiresponse.ValuationAttributeField
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.PricePrediction
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The autos valuation service, on the later client's base URL. */
interface AutosValuationApi {

    @GET("autos/valuation/fields/{key}")
    suspend fun getField(@Path("key") key: String): ValuationAttributeField

    /** The field after this one; no content after the last. */
    @GET("autos/valuation/fields/{key}/next")
    suspend fun getNextField(@Path("key") key: String): Response<ValuationAttributeField>

    /** A field's values; the attributes picked so far (key to value key) narrow them, a model to its make. */
    @GET
    suspend fun getValues(@Url valueUrl: String, @QueryMap picked: Map<String, String>): ValuationAttributeDataResponse

    /** The price range of a car, given by its attributes (key to value key). */
    @POST("autos/valuation/price")
    suspend fun getPrice(@Body car: Map<String, String>): PricePrediction

    /** The auction quote screen's sections. */
    @GET("autos/auction/quote")
    suspend fun getAuctionQuoteConfig(): AuctionQuoteConfig
}
