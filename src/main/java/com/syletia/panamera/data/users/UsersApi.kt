package com.syletia.panamera.data.users

import com.google.gson.JsonObject
import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.settings.entities.CommunicationConsent
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The later backend's account routes (the later client, ApiProvider.getPanameraRetrofit). */
interface UsersApi {

    @GET("users/{userId}/consents")
    suspend fun getCommunicationConsent(@Path("userId") userId: String?, @Query("brand") brand: String): CommunicationConsent

    @PUT("users/{userId}/consents")
    suspend fun updateCommunicationConsent(@Path("userId") userId: String?, @Body change: Map<String, @JvmSuppressWildcards Any>): CommunicationConsent

    /** The user's settings: notification pushes (marketing, clm), phone sharing, whether a password is set. */
    @GET("users/{userId}/settings")
    fun getSettings(@Path("userId") userId: String?): Single<JsonObject>

    @PUT("users/{userId}/settings")
    fun updateSettings(@Path("userId") userId: String?, @Body change: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    @POST("users/{userId}/logout_all")
    fun logoutFromAllDevices(@Path("userId") userId: String?): Completable

    @POST("users/{userId}/deactivate")
    fun deactivate(@Path("userId") userId: String?): Completable

    /** Sends a login code to the phone {phone}. */
    @POST("auth/phone/code")
    fun sendLoginCode(@Body phone: Map<String, @JvmSuppressWildcards Any>): Completable

    /** {phone, code}: the user of that phone (a new one the first time), with their session token. */
    @POST("auth/phone/login")
    fun loginWithPhone(@Body login: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    /** {email, password}: the user, with their session token. */
    @POST("auth/email/login")
    fun loginWithEmail(@Body login: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    /** {token}: the user of the Google account the ID token names (a new one the first time), with their session token. */
    @POST("auth/google/login")
    fun loginWithGoogle(@Body login: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    /** {token}: the user of the Facebook account the access token belongs to (a new one the first time), with their session token. */
    @POST("auth/facebook/login")
    fun loginWithFacebook(@Body login: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    /** {token}: the account of the network ("google": its ID token, "facebook": its access token) becomes the user's. */
    @POST("users/{userId}/social/{network}")
    fun linkSocialAccount(@Path("userId") userId: String?, @Path("network") network: String, @Body link: Map<String, @JvmSuppressWildcards Any>): Single<User>

    /** Sends a code to the phone {phone} that the user wants to verify. */
    @POST("users/{userId}/phone/code")
    fun sendVerificationCode(@Path("userId") userId: String?, @Body phone: Map<String, @JvmSuppressWildcards Any>): Completable

    /** {phone, code}: the phone becomes the user's verified phone. */
    @POST("users/{userId}/phone/verify")
    fun verifyPhone(@Path("userId") userId: String?, @Body verification: Map<String, @JvmSuppressWildcards Any>): Completable

    /** {phone, code}: the other account that holds the phone becomes one with the user's (its ads, favourites and phone). */
    @POST("users/{userId}/merge")
    fun mergeAccount(@Path("userId") userId: String?, @Body merge: Map<String, @JvmSuppressWildcards Any>): Completable

    /** Sends a code to the address {email} that the user wants to verify. */
    @POST("users/{userId}/email/code")
    fun sendEmailCode(@Path("userId") userId: String?, @Body email: Map<String, @JvmSuppressWildcards Any>): Completable

    /** {email, code}: the address becomes the user's verified e-mail. */
    @POST("users/{userId}/email/verify")
    fun verifyEmail(@Path("userId") userId: String?, @Body verification: Map<String, @JvmSuppressWildcards Any>): Completable

    /** A KYC picture (part "image"): its {id, url}. */
    @Multipart
    @POST("users/{userId}/kyc/photos")
    fun uploadKycPhoto(@Path("userId") userId: String?, @Part image: MultipartBody.Part): Single<JsonObject>

    /** {kycData: {docs: [{type, mediaInfo: [{mediaId, mediaUrl, displayOrder}]}]}}: the user, with their KYC state. */
    @POST("users/{userId}/kyc")
    fun submitKyc(@Path("userId") userId: String?, @Body request: Any): Single<User>
}
