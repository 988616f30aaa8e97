package com.syletia.panamera.data.buyers.location

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The location tree on the later client: a place (the countries without one) and the places within it. */
interface PlacesClient {
    @GET("api/v1/locations/children")
    fun getChildren(@Query("parent") parentId: String?): Single<PlacesResponse>

    class PlacesResponse(val place: PlaceDescription?, val data: List<PlaceDescription>)
}
