package com.syletia.panamera.data.buyers.home

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The home feed on the later client: the ads near the user (in a category and price range, when chosen), newest first. */
interface FeedClient {
    @GET("api/v2/feed")
    fun getFeed(@Query("location") locationId: String?, @Query("category") categoryId: String?,
                @Query("price_min") priceMin: String?, @Query("price_max") priceMax: String?): Single<FeedResponse>

    class FeedResponse(val data: List<AdItem>)
}
