/*
 * Declares the lead form calls as suspending Retrofit methods: fetch a form by name, post a lead,
 * then send and check one-time codes.
 */
package com.solrarel.optimus.network

import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseEntity
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Path

/** The lead form service, on the later client's base URL. */
interface OptimusApi {

    @GET("optimus/forms/{name}")
    suspend fun getForm(@Path("name") name: String): OptimusFormDataEntity

    @POST("optimus/leads")
    suspend fun postLead(@Body params: Map<String, @JvmSuppressWildcards Any>): OptimusFormPostDataResponseEntity

    @POST("optimus/otp")
    suspend fun sendOtp(@Body params: Map<String, String>): Map<String, Any>

    @POST("optimus/otp/verify")
    suspend fun verifyOtp(@Body params: Map<String, String>): Map<String, Any>
}
