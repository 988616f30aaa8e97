package com.solrarel.polaris.data.api

import com.google.gson.JsonObject
import com.solrarel.polaris.domain.response.RCDataResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The self-inspection's service, on the later client. */
interface SINetworkClientService {
    @POST("polaris/rc/analysis")
    suspend fun processRCImage(@Body image: JsonObject): RCDataResponse
}
