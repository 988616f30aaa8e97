/*
 * Declares the signed-in user's calls as synchronous Retrofit methods, so each blocks its calling
 * thread until the answer is parsed. Login is two requests on the same username: challenge, then
 * login with a hash. The favourites and items lists name the user in the path and send no token.
 */
package com.norravia.smaug.api.contract;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.smaug.api.model.Challenge;
import com.norravia.smaug.api.model.PostedItem;
import com.norravia.smaug.api.model.UserStatus;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Login and the signed-in user's ads, favourites, messages and postings; the session token goes
 * as the query parameter "token".
 */
interface AuthenticatedContract {

    @GET("/users/challenge")
    Challenge challenge(@Query("u") String username);

    /**
     * The username goes as "c" here but as "u" in challenge.
     */
    @GET("/users/login")
    User login(@Query("c") String username, @Query("h") String hash);

    /**
     * A null offset or pageSize is left out of the query.
     */
    @GET("/users/{username}/favorites")
    PaginatedItems favorites(@Path("username") String username, @Query("offset") Integer offset, @Query("pageSize") Integer limit);

    @GET("/users/{username}/items")
    PaginatedItems items(@Path("username") String username, @Query("offset") Integer offset, @Query("pageSize") Integer limit);

    @GET("/messages")
    PaginatedMessages messages(@Query("token") String token, @Query("offset") Integer offset, @Query("pageSize") Integer limit);

    @GET("/users/status")
    UserStatus userStatus(@Query("token") String token);

    /**
     * These POSTs send their int argument as the request body and return the raw Response, so the
     * caller reads success from its status.
     */
    @POST("/messages/{messageId}/markRead")
    Response markRead(@Query("token") String token, @Path("messageId") String messageId, @Body int unused);

    @POST("/messages/{messageId}/delete")
    Response deleteMessage(@Query("token") String token, @Path("messageId") String messageId, @Body int unused);

    @GET("/messages/{messageId}")
    Message message(@Query("token") String token, @Path("messageId") String messageId);

    @POST("/favorites/{itemId}")
    Response addFavorite(@Query("token") String token, @Path("itemId") long itemId, @Body int unused);

    @POST("/users/forgotpassword")
    Response forgotPassword(@Query("token") String token, @Query("email") String email);

    @POST("/favorites/{itemId}/delete")
    Response deleteFavorite(@Query("token") String token, @Path("itemId") long itemId, @Body int unused);

    /**
     * Sent as a form; images takes ids comma-joined, as UploadedImages.toString gives them, and a
     * null parentCategoryId is left out of the form.
     */
    @FormUrlEncoded
    @POST("/items")
    PostedItem addItem(@Field("location") String location, @Field("title") String title,
            @Field("description") String description, @Field("email") String email,
            @Field("categoryId") int categoryId, @Field("parentCategoryId") Integer parentCategoryId,
            @Field("images") String images);
}
