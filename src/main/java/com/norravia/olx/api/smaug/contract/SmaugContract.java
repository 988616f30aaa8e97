/*
 * Declares asynchronous Retrofit calls grouped by region: authentication, user profile, listings,
 * locations, feature toggles, system notices and favorites. Each method returns void and hands its
 * outcome to the trailing callback, which Retrofit invokes once with either the parsed model or a
 * failure. Some calls take a BaseApiCall and others a plain Callback, so result handling differs
 * by endpoint. Several listing searches share the /items endpoint and differ only in the query
 * values they send, and a QueryMap merges extra filter pairs into the same query string.
 */
package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.baseapi.BaseApiCall;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Challenge;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.FeatureToggles;
import com.norravia.olx.api.smaug.model.ForceInstall;
import com.norravia.olx.api.smaug.model.InferredCategory;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.LocationVersion;
import com.norravia.olx.api.smaug.model.Neighbourhood;
import com.norravia.olx.api.smaug.model.PaginatedCities;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.model.EditUser;
import com.norravia.olx.model.deviceIds.FacebookAccountBody;
import com.norravia.olx.model.deviceIds.FacebookRegisterDeviceIds;
import com.norravia.olx.model.deviceIds.LoginBody;
import com.norravia.olx.model.deviceIds.RegisterBody;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface SmaugContract {

    //  region Auth

    @POST("/users/login")
    void login(
            @Body LoginBody deviceDetails,
            BaseApiCall<User> callback);

    /**
     * withConfirmation is a primitive boolean, so it is always present in the query, and the
     * RegisterBody is serialized as the request body.
     */
    @POST("/users")
    void registerUser(
            @Query(value = "withConfirmation") boolean withConfirmation,
            @Body RegisterBody deviceDetails,
            BaseApiCall<User> callback);

    /**
     * Same challenge endpoint as the blocking contract, but the result arrives through the
     * callback instead of a return value.
     */
    @GET("/users/challenge")
    void challenge(
            @Query(value = "u") String username,
            BaseApiCall<Challenge> callback);

    /**
     * The user id is a String here while the favorites calls take a long, and the Void result type
     * means success carries no parsed model.
     */
    @POST("/users/{userId}/edit")
    void editUser(@Path("userId") String userId, @Query(value = "languageId") String languageId, @Body EditUser editUser, BaseApiCall<Void> callback);

    /**
     * Annotation order does not matter to Retrofit; location, email and newPassword all go in the
     * form body, not the URL.
     */
    @POST("/users/{userId}/updatepassword")
    @FormUrlEncoded
    void updatePassword(@Path("userId") String userId, @Field(value = "location") String location, @Field("email") String email, @Field("newPassword") String newPassword, BaseApiCall<APIResponse> callback);

    @POST("/users/facebook/register")
    void registerWithFacebook(@Body FacebookRegisterDeviceIds deviceIds, BaseApiCall<User> callback);

    /**
     * Same path as the blocking loginFacebook, but sent as a POST with a FacebookAccountBody
     * instead of a GET with a token query.
     */
    @POST("/users/facebook/{facebookId}")
    void loginWithFacebook(@Path("facebookId") String fbId, @Body FacebookAccountBody deviceIdsBody, BaseApiCall<User> callback);

    /**
     * The hash is posted as a form field, and the callback receives the User from the response.
     */
    @POST("/users/{userId}/confirm")
    @FormUrlEncoded
    void confirmEmail(@Path("userId") String userId, @Field("hash") String hash, BaseApiCall<User> callback);

    // endregion Auth

    // region User
    @GET("/users/{userId}/profile")
    void getUserProfile(@Path("userId") String userId, BaseApiCall<User> callback);

    /**
     * latitude, longitude and fromFb are primitives and so are always sent; a caller without
     * coordinates still sends whatever doubles it passes, for example 0.0 and 0.0.
     */
    @FormUrlEncoded
    @POST("/users/{userId}/profile/edit")
    void editUserProfile(
            @Path("userId") String userId,
            @Field(value = "location") String location,
            @Field(value = "fullName") String fullName,
            @Field(value = "fromFb") boolean fromFb,
            @Field(value = "facebookImageUrl") String facebookImageUrl,
            @Field(value = "imageUrl") String imageUrl,
            @Field(value = "latitude") double latitude,
            @Field(value = "longitude") double longitude,
            @Field(value = "address") String address,
            BaseApiCall<User> callback);

    /**
     * pageSize and offset are primitive ints, so both are always sent along with the location
     * query.
     */
    @GET("/users/{userId}/profile/public")
    void getPublicUserProfile(
            @Path("userId") String userId,
            @Query(value = "location") String location,
            @Query(value = "pageSize") int pageSize,
            @Query(value = "offset") int offset,
            BaseApiCall<User> callback);

    // endregion User

    // region Ads

    @GET("/items/{itemId}")
    void getItem(@Path("itemId") long itemId, @Query("ts") long ts, BaseApiCall<Item> callback);


    /**
     * Same endpoint and form fields as ItemContract.reply, but asynchronous, and it takes a plain
     * Callback rather than a BaseApiCall.
     */
    @FormUrlEncoded
    @POST("/items/{itemId}/messages")
    void firstReply(
            @Path("itemId") long itemId,
            @Field("message") String message,
            @Field("email") String email,
            @Field("name") String name,
            @Field("phone") String phoneNumber,
            @Field("upsightId") String upsightId,
            @Field("urbanAirshipId") String urbanAirshipId,
            @Field("googleAdvertisingId") String advertisingId,
            Callback<MessageResponse> callback);

    /**
     * Asynchronous counterpart of ItemContract.getRelatedAds, with the same path and query names.
     */
    @GET("/items/{itemId}/related")
    void getRelatedAds(
            @Path("itemId") long itemId,
            @Query("pageSize") int pageSize,
            @Query("offset") int offset,
            @Query("location") String location,
            BaseApiCall<PaginatedItems> callback);

    /**
     * The smaugUrl value is sent as the location query parameter, and featuredAds is always
     * present.
     */
    @GET("/items/relevant")
    void getRelevantItems(
            @Query("location") String smaugUrl,
            @Query("pageSize") int pageSize,
            @Query("offset") int offset,
            @Query("featuredAds") boolean showFeaturedAds,
            Callback<PaginatedItems> callback);

    /**
     * The path already carries a bare s.distance query key; Retrofit appends location, pageSize,
     * offset, f.point and featuredAds after it, with f.point carrying the coordinates as a
     * ready-made string.
     */
    @GET("/items/relevant?s.distance")
    void getItemsByDistance(
            @Query("location") String smaugUrl,
            @Query("pageSize") int pageSize,
            @Query("offset") int offset,
            @Query("f.point") String locationCoordinates,
            @Query("featuredAds") boolean showFeaturedAds,
            Callback<PaginatedItems> callback);

    /**
     * This overload differs from the next only by f.point and the s.distance= key fixed in its
     * path, so which one is called decides whether results use coordinates. categoryId is a boxed
     * Integer, so null drops it from the query.
     */
    @GET("/items?s.distance=")
    void getFeaturedItems(
            @Query("location") String smaugUrl,
            @Query("categoryId") Integer categoryId,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") int pageSize,
            @Query("featuredAds") boolean showFeaturedAds,
            @Query("f.hasimage") boolean featured,
            @Query("f.point") String locationCoordinates,
            @Query("sendFilters") String sendFilters,
            @QueryMap Map<String, String> filters,
            Callback<PaginatedItems> callback);

    /**
     * Without coordinates this hits plain /items, and hasImage is sent as f.hasimage on every call
     * because it is a primitive.
     */
    @GET("/items")
    void getFeaturedItems(
            @Query("location") String smaugUrl,
            @Query("categoryId") Integer categoryId,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") int pageSize,
            @Query("featuredAds") boolean showFeaturedAds,
            @Query("f.hasimage") boolean hasImage,
            @Query("sendFilters") String sendFilters,
            @QueryMap Map<String, String> filters,
            Callback<PaginatedItems> callback);

    /**
     * Like searchItems but without a search term; categoryId is a String here rather than the
     * Integer used by getFeaturedItems.
     */
    @GET("/items")
    void getItems(
            @Query("location") String smaugUrl,
            @Query("categoryId") String categoryId,
            @Query("pageSize") int pageSize,
            @Query("offset") int offset,
            @Query("sendFilters") String sendFilters,
            @QueryMap Map<String, String> filters,
            Callback<PaginatedItems> callback);

    /**
     * Each filters entry becomes one more query pair after the named ones, so a map with one entry
     * adds exactly one extra name=value pair.
     */
    @GET("/items")
    void searchItems(
            @Query("location") String smaugUrl,
            @Query("categoryId") String categoryId,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") int pageSize,
            @Query("offset") int offset,
            @Query("sendFilters") String sendFilters,
            @QueryMap Map<String, String> filters,
            Callback<PaginatedItems> callback);

    /**
     * Uses the same /items endpoint as the searches but deserializes into InferredCategory and
     * sends no category, offset or filters.
     */
    @GET("/items")
    void inferredCategory(
            @Query("location") String smaugUrl,
            @Query("searchTerm") String searchTerm,
            @Query("pageSize") int pageSize,
            Callback<InferredCategory> callback);

    /**
     * The itemId fills the path, the POST declares no body argument, and success carries no parsed
     * model.
     */
    @POST("/items/{itemId}/republish")
    void republish(@Path("itemId") long itemId, BaseApiCall<Void> callback);

    // endregion Ads

    // region Location

    @GET("/countries/{countryUrl}/categories")
    void getCategories(@Path("countryUrl") String countryUrl, Callback<List<Category>> callback);

    /**
     * name may be null, in which case Retrofit leaves it off the query.
     */
    @GET("/countries/{url}/cities")
    void citiesByCountry(@Path("url") String countryUrl, @Query("name") String name, Callback<PaginatedCities> callback);

    /**
     * The city url fills a path segment, and the callback receives the response as a list.
     */
    @GET("/cities/{url}/neighborhoods")
    void neighborhoods(@Path("url") String cityUrl, Callback<List<Neighbourhood>> callback);

    @GET("/countries/{url}/states")
    void statesByCountry(@Path("url") String countryUrl, Callback<List<State>> callback);

    @GET("/countries")
    void getCountries(Callback<List<Country>> callback);

    @GET("/locations/{url}")
    void getLocationByUrl(@Path("url") String locationUrl, Callback<Location> callback);

    /**
     * The locationId argument fills the url segment, the same slot getLocationByUrl fills.
     */
    @GET("/locations/{url}/tree")
    void locationTree(@Path("url") String locationId, Callback<Location> callback);

    /**
     * Same tree path with a version suffix, returning a LocationVersion rather than the tree
     * itself.
     */
    @GET("/locations/{url}/tree/version")
    void locationTreeVersion(@Path("url") String locationId, Callback<LocationVersion> callback);

    /**
     * Both coordinates are primitive doubles sent as query values, and the result is a single
     * Location.
     */
    @GET("/locations")
    void doReverseGeocoding(@Query("latitude") double latitude, @Query("longitude") double longitude, Callback<Location> callback);

    // endregion Location

    // region Feature Toggle

    @GET("/featureToggle")
    void getFeatureToggles(
            @Query("location") String locationUrl,
            Callback<FeatureToggles> callback);

    // endregion

    // region System

    @POST("/items?intent=validate")
    void validatePost(@Query("postingSession") String postingSessionId,
                      @Query("securityKey") String securityKey,
                      @Body Parameters parameters,
                      Callback<Response> callback);

    /**
     * The systemNotifications response is deserialized into a ForceInstall model, selected by the
     * location query value.
     */
    @GET("/systemNotifications")
    void getForceInstall(@Query("location") String locationName, Callback<ForceInstall> callback);

    // region Favorites

    @POST("/users/{userId}/favorites/{itemId}")
    void addFavorite(@Path("userId") long userId, @Path("itemId") long itemId, BaseApiCall<Void> callback);

    /**
     * Unlike the blocking deleteFavorite, this variant declares no body argument; removal is still
     * a POST to a delete suffix.
     */
    @POST("/users/{userId}/favorites/{itemId}/delete")
    void deleteFavorite(@Path("userId") long userId, @Path("itemId") long itemId, BaseApiCall<Void> callback);

    // endregion

    @POST("/users/forgotpassword")
    void forgotPassword(@Query("email") String email, @Query("url") String smaugUrl, BaseApiCall<Void> callback);

    // endregion System
}
