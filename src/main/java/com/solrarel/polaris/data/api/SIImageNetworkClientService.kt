/*
 * Declares the multipart picture upload; draft id and picture id go in the query and the file as
 * one part.
 */
package com.solrarel.polaris.data.api

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The self-inspection's picture uploads, on the later client. */
interface SIImageNetworkClientService {
    @Multipart
    @POST("polaris/images")
    suspend fun uploadImage(
        @Query("draftId") draftId: String,
        @Query("id") id: String,
        @Part image: MultipartBody.Part
    ): SIImageUploadResponse

    /**
     * The stored picture's id and URL.
     */
    class SIImageUploadResponse(val id: String, val url: String)
}
