/*
 * Declares the endpoints of one REST API as a Retrofit interface. At runtime Retrofit builds an
 * implementation that turns each method into an HTTP request. The verb annotation gives the
 * relative path, resolved against the adapter's base URL; each @Path fills a brace, each @Query
 * appends a parameter, and @Body, @Field or @Part build the request body. Every method except the
 * blocking getCatalog returns void and passes the parsed response or error to its trailing
 * callback. The interface itself keeps no state between calls.
 */
package com.norravia.olx.api.jarvis.contract;

import com.norravia.olx.api.baseapi.BaseApiCall;
import com.norravia.olx.api.jarvis.model.Categorization;
import com.norravia.olx.api.jarvis.model.ChangePasswordBody;
import com.norravia.olx.api.jarvis.model.FacebookAssociationBody;
import com.norravia.olx.api.jarvis.model.PostingBody;
import com.norravia.olx.api.jarvis.model.SyncFavoritesBody;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.login.LimitedTokenResponse;
import com.norravia.olx.api.jarvis.model.marketing.BannerResponse;
import com.norravia.olx.api.jarvis.model.payments.ApplyBundleRequestBody;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrl;
import com.norravia.olx.api.jarvis.model.payments.Transaction;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfoResponse;
import com.norravia.olx.api.jarvis.model.payments.UserBundles;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.api.jarvis.model.user.EmailStatus;
import com.norravia.olx.api.jarvis.model.user.UploadedImage;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.model.FacebookRewardBody;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.model.autcomplete.Autosuggestion;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface JarvisContract {
    @POST("/v1.0/users/{userId}/google")
    @FormUrlEncoded
    public void associateGoogle(@Path("userId") String userId, @Field("token") String authToken,
            BaseApiCall<String> baseApiCall);

    /**
     * Unlike the Google call, this body is an object that the adapter's converter serializes, not
     * a form field.
     */
    @POST("/v1.0/users/{userId}/facebook")
    public void associateFacebook(@Path("userId") String userId, @Body FacebookAssociationBody facebookAssociationBody,
            BaseApiCall<String> baseApiCall);

    @PUT("/v1.0/users/{userId}/facebook/{facebookId}/friends")
    public void getMyFriends(@Path("userId") String userId, @Path("facebookId") String facebookId,
            @Body FacebookAssociationBody facebookAssociationBody, Callback<List<PublicUser>> baseApiCall);

    /**
     * Both getFriendsInCommon overloads hit the same URL; this one also appends the token, giving
     * for example .../commonFriends?facebookToken=abc, while the other sends no query string.
     */
    @GET("/v1.0/users/facebook/{userId1}/{userId2}/commonFriends")
    public void getFriendsInCommon(@Path("userId1") String userId1, @Path("userId2") String userId2,
            @Query("facebookToken") String facebookToken, Callback<List<PublicUser>> baseApiCall);

    @GET("/v1.0/users/facebook/{userId1}/{userId2}/commonFriends")
    public void getFriendsInCommon(@Path("userId1") String userId1, @Path("userId2") String userId2,
            Callback<List<PublicUser>> baseApiCall);

    @GET("/v1.0/users/{userId}/wallet")
    public void getWallet(@Path("userId") Long userId, Callback<Wallet> callback);

    /**
     * The fixed withEfforts=1 is part of the path template, so it goes out on every call;
     * otherwise the route matches getWallet.
     */
    @GET("/v1.0/users/{userId}/wallet?withEfforts=1")
    public void getWalletWithEfforts(@Path("userId") Long userId, Callback<Wallet> callback);

    @GET("/v1.0/banners")
    public void getMarketingBanner(@Query("country") String country, @Query("layout") String layout,
            Callback<BannerResponse> callback);

    /**
     * With Void as the response type, the caller learns only whether success or failure was
     * reported.
     */
    @POST("/v1.0/users/password")
    public void changePassword(@Body ChangePasswordBody changePasswordBody, Callback<Void> callback);

    @GET("/v1.0/login/limited")
    public void getLimitedToken(@Query("userId") Long userId, Callback<LimitedTokenResponse> callback);

    @GET("/v1.0/autocomplete")
    public void getSuggestionFor(@Query("location") String location, @Query("search") String search,
            Callback<Autosuggestion> callback);

    @GET("/v1.0/payments/configuration")
    void getPaymentsConfiguration(@Query("countryId") int countryId, @Query("userId") Integer userId,
            @Query("concept") String concept, Callback<PaymentsConfiguration> callback);
    
    /**
     * all=true is fixed in the template. stateId and cityId are primitives and are sent even when
     * 0, while a null categoryId is left out.
     */
    @GET("/v1.0/payments/packages/countries/{countryId}?all=true")
    void getPackages(@Path("countryId") int countryId, @Query("stateId") int stateId, 
    		@Query("cityId") int cityId, @Query("categoryId") Integer categoryId, Callback<List<ProductsPackage>> callback);
    
    @GET("/v1.0/packages/coins")
    void getCoinsPackages(@Query("countryId") int countryId, @Query("preferred") boolean preferred, Callback<List<CoinsPackage>> callback);
    
    /**
     * As with getPackages, state and city are always sent, and either nullable category id is
     * omitted when null.
     */
    @GET("/v1.0/payments/bundles")
    public void getBundlePackages(@Query("countryId") int countryId, @Query("stateId") int stateId, 
    		@Query("cityId") int cityId, @Query("parentCategoryId") Integer parentCategoryId, 
    		@Query("categoryId") Integer categoryId, Callback<List<BundlePackage>> callback);
    
    /**
     * Here userId is a String, while the wallet calls take a Long; both end up as text in the
     * path.
     */
    @GET("/v1.0/users/{userId}/bundles")
    public void getBundlesFromUser(@Path("userId") String userId, @Query("countryId") int countryId, Callback<UserBundles> callback);
    
    @POST("/v1.0/payments/wallet")
    public void applyBundlePackage(@Body ApplyBundleRequestBody body, Callback<TransactionOutcome> callback);

    /**
     * Retrofit URL-encodes the email before placing it in the path segment.
     */
    @GET("/v1.0/users/{email}/status")
    void getValidateUser(@Path("email") String email, Callback<EmailStatus> callback);

    /**
     * Asynchronous form of the same request as the blocking overload below.
     */
    @GET("/v1.0/countries/{countryId}/configuration")
    void getCatalog(@Path("countryId") int countryId, Callback<Catalog> callback);

    /** The same, answered on the calling thread (the later screens' categories wait for it). */
    @GET("/v1.0/countries/{countryId}/configuration")
    Catalog getCatalog(@Path("countryId") int countryId);

    /**
     * The file is sent as a multipart part named image, with its content type taken from the
     * TypedFile.
     */
    @Multipart
    @POST("/v1.0/items/images")
    void addImage(@Part("image") TypedFile file, Callback<Image> callback);

    /**
     * The listing title becomes a URL-encoded path segment, so a long title makes the URL longer.
     */
    @GET("/v1.0/items/categorize/{countryUrl}/{title}")
    void categorize(@Path("countryUrl") String countryUrl, @Path("title") String title,
                    Callback<Categorization> callback);

    /**
     * Edits POST to items/{itemId}, whereas simplifiedPost creates by POSTing the same body type
     * to items with no id.
     */
    @POST("/v1.0/items/{itemId}")
    void editSimplifiedPost(@Path("itemId") Long id, @Body PostingBody item, Callback<PostingResponse> callback);

    /**
     * All ids travel in one ids parameter; the caller chooses how they are joined.
     */
    @GET("/v1.0/payments/items")
    public void getMonetizableItems(@Query("ids") String ids, Callback<List<Item>> callback);

    @Multipart
    @POST("/v1.0/users/images")
    void postUploadProfileImage(@Part("image") TypedFile file, Callback<UploadedImage> callback);

    @POST("/v1.0/users/{userId}/validations/facebook/claim")
    public void claimFacebookReward(@Path("userId") Long userId,
            @Body FacebookRewardBody body, BaseApiCall<String> baseApiCall);

    /**
     * Uses the same endpoint, part name and response type as addImage.
     */
    @Multipart
    @POST("/v1.0/items/images")
    void addPostingImage(@Part("image") TypedFile file, Callback<Image> callback);

    @POST("/v1.0/items")
    void simplifiedPost(@Body PostingBody postingBody, Callback<PostingResponse> callback);

    /**
     * A POST whose values all travel in the query string, with no request body.
     */
    @POST("/v1.0/payments/items")
    public void assignTransaction(@Query("transactionId") Long transactionId, @Query("id") Long productId,
            Callback<TransactionOutcome> callback);

    /**
     * The two overloads share a route; the second attaches a TypedInput, which is sent with its
     * own bytes and mime type and bypasses the converter.
     */
    @PUT("/v1.0/payments/transaction/{transactionId}/processAndCapture")
    public void processAndCaptureTransaction(@Path("transactionId") Long transactionId,
            Callback<TransactionOutcome> callback);

    @PUT("/v1.0/payments/transaction/{transactionId}/processAndCapture")
    public void processAndCaptureTransaction(@Path("transactionId") Long transactionId,
            @Body TypedInput input, Callback<TransactionOutcome> callback);

    /**
     * Same pairing as processAndCaptureTransaction, one overload without a body and one with a raw
     * body, but on the process route.
     */
    @PUT("/v1.0/payments/transaction/{transactionId}/process")
    public void processTransaction(@Path("transactionId") Long transactionId, Callback<TransactionOutcome> callback);

    @PUT("/v1.0/payments/transaction/{transactionId}/process")
    public void processTransaction(@Path("transactionId") Long transactionId, @Body TypedInput input,
            Callback<TransactionOutcome> callback);
    
    @GET("/v1.0/payments/transaction/{transactionId}")
    public void getTransaction(@Path("transactionId") Long transactionId,
            Callback<Transaction> callback);

    /**
     * The purchase URL calls all take a raw TypedInput, so the caller builds the encoded payload
     * and its content type.
     */
    @POST("/v1.0/payments/purchase")
    public void getPurchaseUrl(@Body TypedInput type, Callback<PurchaseUrl> callback);

    @POST("/v1.0/payments/purchaseCoins")
    public void getPurchaseCoinsUrl(@Body TypedInput type, Callback<PurchaseUrl> callback);
    
    @POST("/v1.0/payments/purchaseBundle")
    public void getPurchaseBundleUrl(@Body TypedInput type, Callback<PurchaseUrl> callback);

    @POST("/v1.0/payments/cards")
    void generateCreditCardToken(@Body TypedInput type, Callback<TransactionOutcome> callback);

    /**
     * The add, update and get billing calls share one route: userId goes in the path and subjectId
     * in the user query parameter.
     */
    @POST("/v1.0/users/{userId}/billing")
    void addUserBillingInfo(@Path("userId") Long userId,
                            @Query("user") Long subjectId,
                            @Body TypedInput data,
                            Callback<TransactionOutcome> callback);

    @PUT("/v1.0/users/{userId}/billing")
    void updateUserBillingInfo(@Path("userId") Long userId,
                               @Query("user") Long subjectId,
                               @Body TypedInput data,
                               Callback<TransactionOutcome> callback);

    @GET("/v1.0/users/{userId}/billing")
    void getUserBillingInfo(@Path("userId") Long userId,
                            @Query("user") Long subjectId,
                            Callback<UserBillingInfoResponse> callback);

    @POST("/v1.0/users/{userId}/subscription/{transactionId}")
    void subscribeBundleAutoRenewal(@Path("userId") Long userId,
            @Path("transactionId") Long transactionId,
            Callback<TransactionOutcome> callback);

    /**
     * Unsubscribing uses PUT on an /unsubscribe subpath, whereas subscribing POSTs to the bare
     * subscription route.
     */
    @PUT("/v1.0/users/{userId}/subscription/{transactionId}/unsubscribe")
    void unsubscribeBundleAutoRenewal(@Path("userId") Long userId,
            @Path("transactionId") Long transactionId,
            Callback<TransactionOutcome> callback);

    @POST("/v1.0/users/{userId}/favorites/link")
    void syncFavorites(@Path("userId") String userId, @Body SyncFavoritesBody favoritesIds,
            Callback<Void> baseApiCall);

    /**
     * The body comes before the path parameter here; Retrofit binds by annotation, so parameter
     * order does not matter.
     */
    @PUT("/v1.0/users/{userId}/professional")
    void editUserProfessionalProfile(@Body ProfessionalProfile professionalProfile,
    		@Path("userId") String userId, Callback<Void> baseApiCall);
    
    /**
     * Only success or failure is reported, because the body type is Void.
     */
    @GET("/v1.0/users/professional/{shopName}/available")
    public void checkShopNameAvailable(@Path("shopName") String shopName,
    		Callback<Void> baseApiCall);
}
