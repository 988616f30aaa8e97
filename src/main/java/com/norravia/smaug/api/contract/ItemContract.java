/*
 * Declares ad search and detail, image upload, the posting form's fields and replies to an ad as
 * synchronous Retrofit calls.
 */
package com.norravia.smaug.api.contract;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;

import java.util.ArrayList;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Ad search, ad detail, image upload, posting form fields and replies to an ad.
 */
interface ItemContract {

    /**
     * A null category, location or query is left out; offset and pageSize are primitives, so they
     * are always sent.
     */
    @GET("/items")
    PaginatedItems searchItems(@Query("categoryId") String category, @Query("location") String location,
            @Query("searchTerm") String query, @Query("offset") int offset, @Query("pageSize") int limit);

    @GET("/items/{itemId}")
    Item getItem(@Path("itemId") long itemId);

    /**
     * Sends one file as the multipart part "image"; the answer is a list of image ids of the kind
     * UploadedImages joins for posting.
     */
    @Multipart
    @POST("/images")
    ArrayList<String> addImage(@Part("image") TypedFile image);

    @GET("/items/fields")
    ItemsFields itemsFields(@Query("categoryId") String categoryId, @Query("categoryTypeId") String categoryTypeId,
            @Query("languageId") int languageId);

    /**
     * Form-encoded; a null name, phone or email is left out of the form.
     */
    @FormUrlEncoded
    @POST("/items/{itemId}/messages")
    MessageResponse reply(@Path("itemId") long itemId, @Field("message") String message, @Field("name") String name,
            @Field("phone") String phone, @Field("email") String email);
}
