package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.EmptyResponse;
import com.norravia.olx.api.smaug.model.messaging.AnonymousConversationsParams;
import com.norravia.olx.api.smaug.model.messaging.MessagingEmptyResponse;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.olx.api.smaug.model.messaging.UnreadConversationsResponse;

import java.io.Serializable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * All calls are synchronous and throw a RetrofitError on failure. Most operations come in pairs on
 * the same path. The anonymous form identifies the user by email and the authenticated form by
 * userId, and some have a third form that uses a hash alone. A null email or hash is dropped from
 * the query rather than rejected, so the request then carries no identity. userId is a primitive
 * and is always sent. The anonymous conversation list is a POST with a body on /conversations,
 * while the authenticated list is a GET on the same path, so the verb alone tells the two apart on
 * the wire. The upsightId, urbanAirshipId and googleAdvertisingId values go in the query string,
 * and each is omitted when null. threadId fills a path segment and must not be null. The same
 * holds for the payload and leadCount bodies. The payload is typed only as Serializable, so its
 * wire form is whatever the configured converter makes of the object passed in.
 */
public interface MessagingContract {

    /**
     * Get conversations for anonymous user
     *
     * @param pageSize  pagination item size
     * @param offset    pagination offset
     * @param location  smaug url for user location
     * @param leadCount request body parameters
     * @return {@link PaginatedConversations}
     */
    @POST("/conversations")
    PaginatedConversations getConversationsForAnonymous(@Query("pageSize") int pageSize,
                                                        @Query("offset") int offset,
                                                        @Query("location") String location, @Body AnonymousConversationsParams leadCount);

    /**
     * Get conversations for authenticated user
     *
     * @param userId   userId of the authenticated user
     * @param pageSize pagination item size
     * @param offset   pagination offset
     * @param location smaug url for user location
     * @return {@link PaginatedConversations}
     */
    @GET("/conversations")
    PaginatedConversations getConversationsForAuthenticated(@Query("userId") long userId,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("offset") int offset,
                                                            @Query("location") String location);

    /**
     * Get unread conversations count for authenticated user
     *
     * @param userId   userId of the authenticated user
     * @param location smaug url for user location
     * @return {@link UnreadConversationsResponse}
     */
    @GET("/conversations/unread/count")
    UnreadConversationsResponse getUnreadConversationsCount(@Query("userId") long userId,
                                                            @Query("location") String location);

    /**
     * Get conversations messages by hash
     *
     * @param hash     hash for conversation
     * @param pageSize pagination item size
     * @param offset   pagination offset
     * @param location smaug url for user location
     * @return {@link PaginatedMessages}
     */
    @GET("/conversations/messages")
    PaginatedMessages getMessagesByHash(@Query("hash") String hash,
                                        @Query("pageSize") int pageSize,
                                        @Query("offset") int offset,
                                        @Query("location") String location);

    /**
     * Get conversations messages for anonymous user
     *
     * @param threadId threadId conversation id
     * @param email    email of the anonymous user
     * @param pageSize pagination item size
     * @param offset   pagination offset
     * @param location smaug url for user location
     * @return {@link PaginatedMessages}
     */
    @GET("/conversations/{threadId}/messages")
    PaginatedMessages getMessagesForAnonymous(@Path("threadId") String threadId,
                                              @Query("email") String email,
                                              @Query("pageSize") int pageSize,
                                              @Query("offset") int offset,
                                              @Query("location") String location,
                                              @Query("upsightId") String upsightId,
                                              @Query("urbanAirshipId") String urbanAirshipId,
                                              @Query("googleAdvertisingId") String googleAdvertisingId);

    /**
     * Get conversations messages for authenticated user
     *
     * @param threadId threadId conversation id
     * @param userId   userId of the authenticated user
     * @param pageSize pagination item size
     * @param offset   pagination offset
     * @param location smaug url for user location
     * @return {@link PaginatedMessages}
     */
    @GET("/conversations/{threadId}/messages")
    PaginatedMessages getMessagesForAuthenticated(@Path("threadId") String threadId,
                                                  @Query("userId") long userId,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("offset") int offset,
                                                  @Query("location") String location);

    /**
     * Reply to the conversation for anonymous user
     *
     * @param threadId threadId conversation id
     * @param email    email of the anonymous user
     * @param location smaug url for user location
     * @param payload  payload with reply details like message, name, etc
     * @return {@link MessagingEmptyResponse}
     */
    @POST("/conversations/{threadId}/reply")
    MessagingEmptyResponse replyToConversationForAnonymous(@Path("threadId") String threadId,
                                                           @Query("email") String email,
                                                           @Query("location") String location,
                                                           @Query("upsightId") String upsightId,
                                                           @Query("urbanAirshipId") String urbanAirshipId,
                                                           @Query("googleAdvertisingId") String googleAdvertisingId,
                                                           @Body Serializable payload);

    /**
     * Reply to the conversation for authenticated user
     *
     * @param threadId threadId conversation id
     * @param userId   userId of the authenticated user
     * @param location smaug url for user location
     * @param payload  payload with reply details like message, name, etc
     * @return {@link MessagingEmptyResponse}
     */
    @POST("/conversations/{threadId}/reply")
    MessagingEmptyResponse replyToConversationForAuthenticated(@Path("threadId") String threadId,
                                                               @Query("userId") long userId,
                                                               @Query("location") String location,
                                                               @Body Serializable payload);

    /**
     * Reply to the conversation by hash
     *
     * @param hash     unique hash for conversation reply
     * @param location smaug url for user location
     * @param payload  payload with reply details like message, name, etc
     * @return {@link MessagingEmptyResponse}
     */
    @POST("/conversations/reply")
    MessagingEmptyResponse replyToConversationForAuthenticatedByHash(@Query("hash") String hash,
                                                                     @Query("location") String location,
                                                                     @Body Serializable payload);

    /**
     * Mark conversation as read
     *
     * @param threadId threadId conversation id
     * @param email    email of the anonymous user
     * @param location smaug url for user location
     * @return {@link EmptyResponse}
     */
    @POST("/conversations/{threadId}/read")
    EmptyResponse markConversationAsReadForAnonymous(@Path("threadId") String threadId,
                                                     @Query("email") String email,
                                                     @Query("location") String location,
                                                     @Query("upsightId") String upsightId,
                                                     @Query("urbanAirshipId") String urbanAirshipId,
                                                     @Query("googleAdvertisingId") String googleAdvertisingId);

    /**
     * Mark conversation as read
     *
     * @param threadId threadId conversation id
     * @param userId   userId of the authenticated user
     * @param location smaug url for user location
     * @return {@link EmptyResponse}
     */
    @POST("/conversations/{threadId}/read")
    EmptyResponse markConversationAsReadForAuthenticated(@Path("threadId") String threadId,
                                                         @Query("userId") long userId,
                                                         @Query("location") String location);

    /**
     * Mark conversation as read
     *
     * @param hash     unique hash for conversation reply
     * @param location smaug url for user location
     * @return {@link EmptyResponse}
     */
    @POST("/conversations/read")
    EmptyResponse markConversationAsReadForAuthenticatedByHash(@Query("hash") String hash,
                                                               @Query("location") String location);

    /**
     * Delete conversation for anonymous user
     *
     * @param threadId threadId conversation id
     * @param email    email of the anonymous user
     * @param location smaug url for user location
     * @return {@link EmptyResponse}
     */
    @POST("/conversations/{threadId}/delete")
    EmptyResponse deleteConversation(@Path("threadId") String threadId,
                                     @Query("email") String email,
                                     @Query("location") String location,
                                     @Query("upsightId") String upsightId,
                                     @Query("urbanAirshipId") String urbanAirshipId,
                                     @Query("googleAdvertisingId") String googleAdvertisingId);

    /**
     * Delete conversation for authenticated user
     *
     * @param threadId threadId conversation id
     * @param userId   userId of the authenticated user
     * @param location smaug url for user location
     * @return {@link EmptyResponse}
     */
    @POST("/conversations/{threadId}/delete")
    EmptyResponse deleteConversationAuthenticated(@Path("threadId") String threadId,
                                                  @Query("userId") long userId,
                                                  @Query("location") String location);
}
