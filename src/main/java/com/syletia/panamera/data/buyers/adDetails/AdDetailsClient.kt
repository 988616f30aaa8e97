package com.syletia.panamera.data.buyers.adDetails

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/** An ad's page on the later client: the whole ad by its id. */
interface AdDetailsClient {
    @GET("api/v2/items/{adId}")
    fun getAd(@Path("adId") adId: String): Observable<AdResponse>

    class AdResponse(val data: AdItem)
}
