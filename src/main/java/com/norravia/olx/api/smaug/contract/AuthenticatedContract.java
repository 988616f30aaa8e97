/*
 * Declares blocking Retrofit calls for a signed-in user's messages, listings, account and
 * favorites; each returns the parsed model on the calling thread, and Retrofit throws on HTTP or
 * network failure instead of returning. List calls page with offset and pageSize. Item writes pass
 * a postingSession string, plus a securityKey for existing items, alongside a Parameters body.
 * Methods typed to return Response hand back the raw HTTP response rather than a parsed model.
 */
package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.EmptyResponse;
import com.norravia.olx.api.smaug.model.Challenge;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.PostedItem;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.UserStatus;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AuthenticatedContract {
    /**
     * Offset and pageSize are boxed Integers so a caller can pass null, and Retrofit leaves a null
     * query value out of the URL.
     */
    @GET("/users/{userId}/messages")
    PaginatedMessages messages(@Path("userId") long userId, @Query("offset") Integer offset, @Query("pageSize") Integer pageSize);

    @GET("/users/{userId}/messages/{messageId}")
    Message message(@Path("userId") long userId, @Path("messageId") String messageId);

    /**
     * Unlike the list call above, this path uses the singular message segment and selects by
     * paging values rather than by a message id.
     */
    @GET("/users/{userId}/message")
    Message message(@Path("userId") long userId, @Query("offset") Integer offset, @Query("pageSize") Integer pageSize);

    /**
     * The int argument is serialized as the request body by the configured converter; neither path
     * nor query depends on it, and addFavorite and deleteFavorite follow the same pattern.
     */
    @POST("/users/{userId}/messages/{messageId}/markRead")
    Response markRead(@Path("userId") long userId, @Path("messageId") String messageId, @Body int unused);

    @GET("/users/{userId}/items")
    PaginatedItems items(@Path("userId") long userId, @Query("offset") Integer offset, @Query("pageSize") Integer pageSize);

    /**
     * The intent=create query is fixed in the path, and Retrofit appends postingSession after it.
     */
    @POST("/items?intent=create")
    PostedItem addItem(@Query("postingSession") String postingSession, @Body Parameters parameters);

    @POST("/items/{id}/edit")
    PostedItem editItem(@Path("id") long id, @Query("postingSession") String postingSession, @Query("securityKey") String securityKey, @Body Parameters parameters);

    @POST("/items/{id}/renew")
    EmptyResponse renewItem(@Path("id") long id, @Query("securityKey") String securityKey, @Query("postingSession") String postingSession, @Body Parameters parameters);

    @POST("/items/{id}/delete")
    EmptyResponse deleteItem(@Path("id") long id, @Query("securityKey") String securityKey);

    /**
     * Same endpoint as the two-argument overload plus a reason query; passing null for reason
     * produces the same request as that overload.
     */
    @POST("/items/{id}/delete")
    EmptyResponse deleteItem(@Path("id") long id, @Query("securityKey") String securityKey, @Query("reason") String reason);

    /**
     * Shares the items endpoint with addItem but with intent=validate, and returns the raw
     * Response so the caller reads status and body itself.
     */
    @POST("/items?intent=validate")
    Response validatePost(@Query("postingSession") String postingSession, @Query("securityKey") String securityKey, @Body Parameters parameters);

    @GET("/users/challenge")
    Challenge challenge(@Query("u") String username);

    @GET("/users/login")
    User login(@Query("c") String credential, @Query("h") String hash);

    @FormUrlEncoded
    @POST("/users")
    User registerUser(@Field("username") String username, @Field("email") String email, @Field("password") String password, @Field(value = "languageId") String languageId, @Field(value = "location") String location);

    @POST("/users/forgotpassword")
    Response forgotPassword(@Query("email") String email, @Query("url") String url);

    @GET("/users/facebook/{facebookId}")
    User loginFacebook(@Path("facebookId") String facebookId, @Query("facebookToken") String facebookToken);

    @FormUrlEncoded
    @POST("/users/facebook/register")
    User registerFacebook(@Field("facebookId") String facebookId, @Field("facebookToken") String facebookToken, @Field("email") String email, @Field("fullname") String fullName, @Field(value = "location") String location);

    /**
     * The email fills a path segment, which Retrofit URL-encodes, so a character such as @ is
     * escaped.
     */
    @GET("/users/{email}/status")
    UserStatus userStatus(@Path("email") String email);

    @GET("/users/{userId}/favorites")
    PaginatedItems favorites(@Path("userId") long userId, @Query("offset") Integer offset, @Query("pageSize") Integer pageSize);

    @POST("/users/{userId}/favorites/{itemId}")
    Response addFavorite(@Path("userId") long userId, @Path("itemId") long itemId, @Body int unused);

    /**
     * Removal is a POST to a delete suffix rather than an HTTP DELETE.
     */
    @POST("/users/{userId}/favorites/{itemId}/delete")
    Response deleteFavorite(@Path("userId") long userId, @Path("itemId") long itemId, @Body int unused);

}
