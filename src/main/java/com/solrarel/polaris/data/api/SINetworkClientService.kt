/*
 * Declares the self-inspection's service calls as suspending Retrofit methods; most take a
 * JsonObject body that the caller fills.
 */
package com.solrarel.polaris.data.api

import com.google.gson.JsonObject
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import com.solrarel.polaris.domain.config.entity.CarEligibility
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreation
import com.solrarel.polaris.domain.requestbody.GalleryImageTagEntity
import com.solrarel.polaris.domain.requestbody.ImageItem
import com.solrarel.polaris.domain.response.RCDataResponse
import com.solrarel.polaris.domain.response.SIFeatureConfigResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The self-inspection's service, on the later client. */
interface SINetworkClientService {
    /**
     * Reading a certificate image and submitting a typed number answer in the same RCDataResponse
     * shape.
     */
    @POST("polaris/rc/analysis")
    suspend fun processRCImage(@Body image: JsonObject): RCDataResponse

    @POST("polaris/rc/number")
    suspend fun submitCarRegistrationNumber(@Body number: JsonObject): RCDataResponse

    /**
     * SICarAttributeFieldsNetworkSource calls this only when the local store is empty and saves
     * what it returns.
     */
    @GET("polaris/groups")
    suspend fun getCarAttributeGroups(): List<CarAttributeGroupInfo>

    @POST("polaris/eligibility")
    suspend fun checkEligibility(@Body request: JsonObject): CarEligibility

    @POST("polaris/inspections")
    suspend fun createInspection(@Body request: JsonObject): CarInspectionCreation

    /**
     * Takes a typed body and answers with a list of image items.
     */
    @POST("polaris/images/tags")
    suspend fun tagGalleryImages(@Body body: GalleryImageTagEntity): List<ImageItem>

    @GET("polaris/config")
    suspend fun getFeatureConfig(): SIFeatureConfigResponse
}
