package com.syletia.panamera.data.buyers.adDetails

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** An ad's page on the later client: the whole ad by its id, and whether it is among the user's favourites. */
interface AdDetailsClient {
    @GET("api/v2/items/{adId}")
    fun getAd(@Path("adId") adId: String): Observable<AdResponse>

    @GET("api/v1/users/{userId}/favourites/{adId}")
    fun isFavourite(@Path("userId") userId: String, @Path("adId") adId: String): Observable<FavouriteResponse>

    @PUT("api/v1/users/{userId}/favourites/{adId}")
    fun addFavourite(@Path("userId") userId: String, @Path("adId") adId: String): Observable<FavouriteResponse>

    @DELETE("api/v1/users/{userId}/favourites/{adId}")
    fun removeFavourite(@Path("userId") userId: String, @Path("adId") adId: String): Observable<FavouriteResponse>

    class AdResponse(val data: AdItem)

    class FavouriteResponse(val favourite: Boolean)
}
