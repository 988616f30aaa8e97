/*
 * Declares blocking Retrofit calls for listing field definitions, fetching and searching items,
 * opening a posting session, replying to a listing and uploading an image, each returning its
 * parsed model on the calling thread. Several calls pair a location string with a categoryId, and
 * addImage takes a posting session id as a query value.
 */
package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.PostingSession;
import com.norravia.olx.api.smaug.model.SubField;
import com.norravia.olx.api.smaug.model.UploadedImagesWithUrl;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ItemContract {

    /**
     * This overload describes fields for a location and category pair; the next describes them for
     * an existing item given by itemId and securityKey, with an added ts value.
     */
    @GET("/items/fields")
    ItemsFields itemsFields(@Query("intent") String intent, @Query("location") String smaugLocationUrl, @Query("categoryId") int categoryId);

    @GET("/items/fields")
    ItemsFields itemsFields(@Query("intent") String intent, @Query("itemId") long itemId, @Query("securityKey") String securityKey, @Query("ts") long timestamp);

    /**
     * Both field and fieldKey fill path segments, so Retrofit URL-encodes each of them.
     */
    @GET("/items/fields/{field}/{fieldKey}/subfields")
    SubField itemsSubfields(@Path("field") String field, @Path("fieldKey") String fieldKey, @Query("location") String location, @Query("categoryId") int categoryId);

    @GET("/items/{itemId}")
    Item getItem(@Path("itemId") long itemId, @Query("ts") long ts);

    /**
     * pageSize and offset are primitive ints and so are always sent, while null strings such as
     * searchTerm or sendFilters are left out of the URL.
     */
    @GET("/items")
    PaginatedItems searchItems(@Query("location") String location, @Query("categoryId") String categoryId, @Query("searchTerm") String searchTerm, @Query("pageSize") int pageSize, @Query("offset") int offset, @Query("sendFilters") String sendFilters);

    /**
     * Same /items endpoint as searchItems but with no search term or offset; featuredAds is always
     * sent as true or false.
     */
    @GET("/items")
    PaginatedItems getFeaturedItems(@Query("location") String location, @Query("categoryId") String categoryId, @Query("pageSize") int pageSize, @Query("featuredAds") boolean showFeaturedAds);

    @GET("/items/{itemId}/related")
    PaginatedItems getRelatedAds(@Path("itemId") long itemId, @Query("pageSize") int pageSize, @Query("offset") int offset, @Query("location") String location);

    @GET("/items/postingSession")
    PostingSession postingSession();

    /**
     * Sends the reply text, contact details and three device identifiers as form-encoded body
     * fields against the item's messages path.
     */
    @FormUrlEncoded
    @POST("/items/{itemId}/messages")
    MessageResponse reply(
            @Path("itemId") long itemId,
            @Field("message") String message,
            @Field("email") String email,
            @Field("name") String name,
            @Field("phone") String phoneNumber,
            @Field("upsightId") String upsightId,
            @Field("urbanAirshipId") String urbanAirshipId,
            @Field("googleAdvertisingId") String advertisingId);

    /**
     * Sent as a multipart request whose image part carries the file, while the session id, source
     * url and newPost flag still go in the query string.
     */
    @Multipart
    @POST("/images")
    UploadedImagesWithUrl addImage(@Query("postingSession") String postingSessionId, @Query("url") String imageUrl, @Query("newPost") boolean newpost, @Part("image") TypedFile file);
}
