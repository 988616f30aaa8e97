package com.syletia.panamera.data.buyers.home

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The home feed on the later client: the ads of a place (in a category, price range and attribute values, when chosen), newest first or in the order asked ("sort"). */
interface FeedClient {
    @GET("api/v2/feed")
    fun getFeed(@QueryMap query: Map<String, String>): Single<FeedResponse>

    class FeedResponse(val data: List<AdItem>)
}
