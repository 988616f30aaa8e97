package com.norravia.olx.api.jarvis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norravia.olx.api.baseapi.BaseApi;
import com.norravia.olx.api.baseapi.BaseApiCall;
import com.norravia.olx.api.baseapi.CachePolicy;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.jarvis.contract.JarvisContract;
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
import com.norravia.olx.api.jarvis.model.payments.GenerateCreditCardTokenRequestBody;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PurchaseBundleUrlRequestBody;
import com.norravia.olx.api.jarvis.model.payments.PurchaseCoinsUrlRequestBody;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrl;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrlWithItemRequestBody;
import com.norravia.olx.api.jarvis.model.payments.PurchaseUrlWithoutItemRequestBody;
import com.norravia.olx.api.jarvis.model.payments.Transaction;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfo;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfoResponse;
import com.norravia.olx.api.jarvis.model.payments.UserBundles;
import com.norravia.olx.api.jarvis.model.responses.PostingResponse;
import com.norravia.olx.api.jarvis.model.user.EmailStatus;
import com.norravia.olx.api.jarvis.model.user.UploadedImage;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.FacebookRewardBody;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.model.autcomplete.Autosuggestion;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import unnamed.CatalogDeserializer;
import unnamed.DeviceInfo;
import unnamed.HashUtils;
import unnamed.MapLocationHelper;
import unnamed.ExtraParams;
import unnamed.PostingBodySerializer;
import unnamed.PublicUserDeserializer;
import unnamed.UserSession;

public class JarvisApi extends BaseApi<JarvisContract> {

    private int environment;
    private String token;
    private String baseUrl;

    public JarvisApi(String baseUrl, int environment, String token) {
        this(baseUrl, environment);
        this.token = token;
    }

    public JarvisApi(String baseUrl, int environment) {
        super(baseUrl, JarvisContract.class);
        this.baseUrl = baseUrl;
        this.environment = environment;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    protected void onRequest(RequestInterceptor.RequestFacade request) {
        request.addQueryParam("platform", DeviceInfo.getPlatform());
        request.addQueryParam("version", DeviceInfo.getVersionName());
        request.addQueryParam("language", DeviceInfo.getLanguage());
        request.addHeader("os", DeviceInfo.getOsVersion());
        request.addHeader("device", DeviceInfo.getDeviceName());

        if (token != null) {
            request.addHeader("token", token);
        }

        if (environment == 1) {
            request.addHeader("X-Origin-OLX", "Testing");
        } else if (environment == 2) {
            request.addHeader("X-Origin-OLX", "Staging");
        }
    }

    @Override
    protected String getConnectionsAction() {
        return "jarvis_connections";
    }

    public void getLimitedToken(CallId callId, Callback<LimitedTokenResponse> callback) {
        BaseApiCall<LimitedTokenResponse> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, LimitedTokenResponse.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getLimitedToken(Long.valueOf(UserSession.getUser().getUserId()), call);
        }
    }

    @Override
    protected Converter getConverter() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Catalog.class, new CatalogDeserializer())
                .registerTypeAdapter(PublicUser.class, new PublicUserDeserializer())
                .registerTypeAdapter(PostingBody.class, new PostingBodySerializer())
                .create();
        return new GsonConverter(gson);
    }

    public void addImage(String filePath, CallId callId, Callback<Image> callback) {
        BaseApiCall<Image> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Image.class);
        if (call != null && call.requiresNetworkCall()) {
            File file = new File(filePath);
            String guessContentType = URLConnection.guessContentTypeFromName(file.getName());
            if (guessContentType == null) {
                guessContentType = "application/octet-stream";
            }
            TypedFile typedFile = new TypedFile(guessContentType, file);
            getService().addImage(typedFile, call);
        }
    }

    public void addImage(TypedFile file, CallId callId, Callback<Image> callback) {
        BaseApiCall<Image> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Image.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().addPostingImage(file, call);
        }
    }

    /**
     * Retrieves the packages payments configuration for the given site id and category id
     *
     * @param siteId     id of the site where the item is located
     * @param categoryId id of the category to which the item belongs
     * @param callId     a unique id that identifies the call
     * @param callback   a callback to receive the response
     */
    public void getPackagesPaymentsConfiguration(int siteId, Integer categoryId, CallId callId, Callback<PaymentsConfiguration> callback) {
        BaseApiCall<PaymentsConfiguration> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("payments_configuration_packages_%d_%d", siteId, categoryId), 3600L, callback, PaymentsConfiguration.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getPaymentsConfiguration(siteId, categoryId, "packages", call);
        }
    }

    public void generateCreditCardToken(Long buyNowOptionId, Long addWalletResultId, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);

        if (call != null && call.requiresNetworkCall()) {
            GenerateCreditCardTokenRequestBody body = new GenerateCreditCardTokenRequestBody(buyNowOptionId, addWalletResultId);

            getService().generateCreditCardToken(generateJsonTypedInput(body), call);
        }
    }

    /**
     * Retrieves user's wallet information.
     *
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getWallet(CallId callId, Callback<Wallet> callback) {
        BaseApiCall<Wallet> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Wallet.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getWallet(Long.valueOf(UserSession.getUser().getUserId()), call);
        }
    }

    /**
     * Subscribe to a bundle auto-renewal
     *
     * @param bundleId The id of the bundle to auto-renew
     * @param callId   A callid to manage the request
     * @param callback The callback
     */
    public void subscribeBundleAutoRenewal(Long bundleId, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().subscribeBundleAutoRenewal(Long.valueOf(UserSession.getUser().getUserId()), bundleId, call);
        }
    }

    /**
     * Unsubscribe to a bundle auto-renewal
     *
     * @param bundleId The id of the bundle that is being auto-renewed
     * @param callId   A callid to manage the request
     * @param callback The callback
     */
    public void unsubscribeBundleAutoRenewal(Long bundleId, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().unsubscribeBundleAutoRenewal(Long.valueOf(UserSession.getUser().getUserId()), bundleId, call);
        }
    }

    /**
     * Claims a facebook reward
     *
     * @param callId   A callid to manage the request
     * @param callback The callback
     */
    public void claimFacebookReward(CallId callId, Callback<String> callback) {
        BaseApiCall<String> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, String.class);
        if (call != null && call.requiresNetworkCall()) {
            User user = UserSession.getUser();
            FacebookRewardBody facebookRewardBody = new FacebookRewardBody(user.getUserId(), user.getFacebookId());
            getService().claimFacebookReward(Long.valueOf(user.getUserId()), facebookRewardBody, call);
        }
    }

    /**
     * Retrieves user's wallet information including efforts.
     *
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getWalletWithEfforts(CallId callId, Callback<Wallet> callback) {
        BaseApiCall<Wallet> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Wallet.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getWalletWithEfforts(Long.valueOf(UserSession.getUser().getUserId()), call);
        }
    }

    /**
     * Retrieves billing information of the user.
     *
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getUserBillingInfo(CallId callId, Callback<UserBillingInfoResponse> callback) {
        BaseApiCall<UserBillingInfoResponse> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, UserBillingInfoResponse.class);
        if (call != null && call.requiresNetworkCall()) {
            Long userId = Long.valueOf(UserSession.getUser().getUserId());
            getService().getUserBillingInfo(userId, userId, call);
        }
    }

    /**
     * Updates billing information of the user.
     *
     * @param userBillingInfo user billing information object
     * @param callId          a unique id that identifies the call
     * @param callback        a callback to receive the response
     */
    public void updateUserBillingInfo(UserBillingInfo userBillingInfo, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);
        if (call != null && call.requiresNetworkCall()) {
            Long userId = Long.valueOf(UserSession.getUser().getUserId());
            getService().updateUserBillingInfo(userId, userId, generateJsonTypedInput(userBillingInfo), call);
        }
    }

    /**
     * Add billing information of the user.
     *
     * @param userBillingInfo user billing information object
     * @param callId          a unique id that identifies the call
     * @param callback        a callback to receive the response
     */
    public void addUserBillingInfo(UserBillingInfo userBillingInfo, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);
        if (call != null && call.requiresNetworkCall()) {
            Long userId = Long.valueOf(UserSession.getUser().getUserId());
            getService().addUserBillingInfo(userId, userId, generateJsonTypedInput(userBillingInfo), call);
        }
    }

    /**
     * Retrieves all coins packages from the server for the given siteId
     *
     * @param siteId   id of the site for which the packages are available
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getCoinsPackages(int siteId, boolean payWithAddCoinsEnabled, CallId callId, Callback<List<CoinsPackage>> callback) {
        Type listType = new TypeToken<List<CoinsPackage>>() {
        }.getType();
        BaseApiCall<List<CoinsPackage>> call = registerCall(callId, CachePolicy.NETWORK_ELSE_ANY_CACHE, String.format("payments_coins_packages_%d_%s", siteId, String.valueOf(payWithAddCoinsEnabled)), 3600L, callback, listType);
        if (call != null && call.requiresNetworkCall()) {
            getService().getCoinsPackages(siteId, payWithAddCoinsEnabled, call);
        }
    }

    /**
     * Retrieves the coins configuration for the given site id.
     *
     * @param siteId   id of the site where the item is located
     * @param subSiteId second id of the configuration to retrieve
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getCoinsPaymentsConfiguration(int siteId, Integer subSiteId, CallId callId, Callback<PaymentsConfiguration> callback) {
        BaseApiCall<PaymentsConfiguration> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("payments_configuration_coins_%d_%d", siteId, subSiteId), 3600L, callback, PaymentsConfiguration.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getPaymentsConfiguration(siteId, subSiteId, "coins", call);
        }
    }

    /**
     * Retrieves the bundles configuration for the given site id.
     *
     * @param siteId   id of the site where the item is located
     * @param subSiteId second id of the configuration to retrieve
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getBundlesPaymentsConfiguration(int siteId, Integer subSiteId, CallId callId, Callback<PaymentsConfiguration> callback) {
        BaseApiCall<PaymentsConfiguration> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("payments_configuration_bundles_%d_%d", siteId, subSiteId), 3600L, callback, PaymentsConfiguration.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getPaymentsConfiguration(siteId, subSiteId, "bundles", call);
        }
    }

    /**
     * Retrieves the products packages from the server for the given siteId, category and payment product ids
     *
     * @param siteId               id of the site for which the packages are available
     * @param categoryId           id of the category for which the packages are available
     * @param paymentProductTypeId id of the payment product type to be displayed
     * @param itemId               an id for the item
     * @param callId               a unique id that identifies the call
     * @param callback             a callback to receive the response
     */
    public void getProductsPackages(int siteId, int categoryId, int paymentProductTypeId, Integer itemId, CallId callId, Callback<List<ProductsPackage>> callback) {
        Type listType = new TypeToken<List<ProductsPackage>>() {
        }.getType();
        BaseApiCall<List<ProductsPackage>> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("packages_%d_%d_%d_%d", siteId, categoryId, paymentProductTypeId, itemId), 3600L, callback, listType);
        if (call != null && call.requiresNetworkCall()) {
            getService().getPackages(siteId, categoryId, paymentProductTypeId, itemId, call);
        }
    }

    /**
     * Retrieves the bundle packages from the server for the given data
     *
     * @param siteId             id of the site for which the packages are available
     * @param categoryId         id of the category for which the packages are available
     * @param paymentProductTypeId id of the payment product type to be displayed
     * @param adTypeValue        type for the ad
     * @param productId          id of the product
     * @param callId             a unique id that identifies the call
     * @param callback           a callback to receive the response
     */
    public void getBundlePackages(int siteId, int categoryId, int paymentProductTypeId, Integer adTypeValue, Integer productId, CallId callId, Callback<List<BundlePackage>> callback) {
        Type listType = new TypeToken<List<BundlePackage>>() {
        }.getType();
        BaseApiCall<List<BundlePackage>> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("bundle_packages_%d_%d_%d_%d_%d", siteId, categoryId, paymentProductTypeId, adTypeValue, productId), 3600L, callback, listType);
        if (call != null && call.requiresNetworkCall()) {
            getService().getBundlePackages(siteId, categoryId, paymentProductTypeId, adTypeValue, productId, call);
        }
    }

    /**
     * Purchases additional coins for the current user.
     *
     * @param siteId        id of the site where the coins are used
     * @param purchaseOrigin the place the purchase originated from.
     * @param numCoins      number of coins to be added to the user's balance upon purchase
     * @param numTransactions the number of transactions allowed for the given coins
     * @param paymentInfo   information about payment for this purchase
     * @param callId        unique id that identifies the call
     * @param callback      callback to receive response
     */
    public void purchaseCoins(int siteId, PurchaseOrigin purchaseOrigin, int numCoins, int numTransactions, ExtraParams paymentInfo, CallId callId, Callback<PurchaseUrl> callback) {
        BaseApiCall<PurchaseUrl> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PurchaseUrl.class);

        if (call != null && call.requiresNetworkCall()) {
            PurchaseCoinsUrlRequestBody body = new PurchaseCoinsUrlRequestBody("android", purchaseOrigin, siteId, numCoins, numTransactions, Long.valueOf(UserSession.getUser().getUserId()), paymentInfo);
            getService().getPurchaseCoinsUrl(generateJsonTypedInput(body), call);
        }
    }

    /**
     * Purchases a bundle package for the current user.
     *
     * @param siteId         id of the site where the bundle will be used
     * @param purchaseOrigin the place the purchase originated from.
     * @param numItems       number of items to be added to the user's balance upon purchase
     * @param numPromotionUsages the number of times the promotion package can be applied
     * @param bundleCode     the id of the package to be purchased
     * @param paymentInfo    information about payment for this purchase
     * @param callId         unique id that identifies the call
     * @param callback       callback to receive response
     */
    public void purchaseBundle(int siteId, PurchaseOrigin purchaseOrigin, int numItems, int numPromotionUsages, int bundleCode, ExtraParams paymentInfo, CallId callId, Callback<PurchaseUrl> callback) {
        BaseApiCall<PurchaseUrl> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PurchaseUrl.class);

        if (call != null && call.requiresNetworkCall()) {
            PurchaseBundleUrlRequestBody body = new PurchaseBundleUrlRequestBody("android", purchaseOrigin, siteId, numItems, numPromotionUsages, Long.valueOf(UserSession.getUser().getUserId()), paymentInfo, bundleCode, UserSession.getUser().getEmail());
            getService().getPurchaseBundleUrl(generateJsonTypedInput(body), call);
        }
    }

    /**
     * Retrieves the Payment URL used to buy a product for a specific item.
     *
     * @param siteId        id of the site where the item is located
     * @param categoryId    id of the category to which the item belongs
     * @param paymentProductTypeId     id of the payment product type of the package
     * @param packageId     id of the package for which purchase will be done
     * @param purchaseOrigin    the place the purchase originated from.
     * @param paymentInfo   information about payment for this purchase
     * @param callId        a unique id that identifies the call
     * @param callback      a callback to receive the response
     */
    public void purchaseWithItem(int siteId, int categoryId, int paymentProductTypeId, long packageId, PurchaseOrigin purchaseOrigin, ExtraParams paymentInfo, CallId callId, Callback<PurchaseUrl> callback) {
        BaseApiCall<PurchaseUrl> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PurchaseUrl.class);

        if (call != null && call.requiresNetworkCall()) {
            PurchaseUrlWithItemRequestBody body = new PurchaseUrlWithItemRequestBody("android", siteId, categoryId, paymentProductTypeId, packageId, purchaseOrigin, paymentInfo);
            if (UserSession.getUser() != null) {
                body.setUserId(Long.valueOf(UserSession.getUser().getUserId()));
            }
            getService().getPurchaseUrl(generateJsonTypedInput(body), call);
        }
    }

    /**
     * Applies a bundle package to an item.
     *
     * @param bundleCode       the id of the bundle package which the user will apply
     * @param id        id of an item
     * @param callId        a unique id that identifies the call
     * @param callback      a callback to receive the response
     */
    public void applyBundlePackage(int bundleCode, long id, CallId callId, Callback<TransactionOutcome> callback) {
        CachePolicy policy = CachePolicy.NETWORK_ONLY;
        String userId = "";
        if (UserSession.getUser() != null) {
            userId = UserSession.getUser().getUserId();
        }
        ApplyBundleRequestBody applyBundleBody = new ApplyBundleRequestBody(bundleCode, userId, id);
        BaseApiCall<TransactionOutcome> call = registerCall(callId, policy, callback, TransactionOutcome.class);

        if (call != null && call.requiresNetworkCall()) {
            getService().applyBundlePackage(applyBundleBody, call);
        }
    }

    /**
     * Retrieves the Payment URL used to buy a product for a not posted item.
     *
     * @param siteId        id of the site where the item is located
     * @param categoryId    id of the category to which the item belongs
     * @param paymentProductTypeId     id of the payment product type of the package
     * @param packageId         id of the package which will be bought
     * @param durationInDays    the duration of the package in days
     * @param installmentsAmount    the number of installments per amount
     * @param currencyCode      the currency code for the payment
     * @param serviceCode       the service code for the payment
     * @param totalFees         the total amount of the fees
     * @param purchaseOrigin    the place the purchase originated from.
     * @param paymentInfo   information about payment for this purchase
     * @param callId        a unique id that identifies the call
     * @param callback      a callback to receive the response
     */
    public void purchaseWithoutItem(int siteId, int categoryId, int paymentProductTypeId, int packageId, int durationInDays, int installmentsAmount, Integer currencyCode, String serviceCode, Integer totalFees, PurchaseOrigin purchaseOrigin, ExtraParams paymentInfo, CallId callId, Callback<PurchaseUrl> callback) {
        BaseApiCall<PurchaseUrl> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PurchaseUrl.class);

        if (call != null && call.requiresNetworkCall()) {
            PurchaseUrlWithoutItemRequestBody body = new PurchaseUrlWithoutItemRequestBody("android", siteId, categoryId, paymentProductTypeId, packageId, durationInDays, installmentsAmount, currencyCode, serviceCode, totalFees, purchaseOrigin, paymentInfo);
            getService().getPurchaseUrl(generateJsonTypedInput(body), call);
        }
    }

    /**
     * Retrieves the payment transaction for the given transaction id
     *
     * @param transactionId a unique identifier for a transaction
     * @param callId        a unique identifier for a call
     * @param callback      a callback to retrieve the response
     */
    public void getTransaction(Long transactionId, CallId callId, Callback<Transaction> callback) {
        BaseApiCall<Transaction> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Transaction.class);

        if (call != null && call.requiresNetworkCall()) {
            getService().getTransaction(transactionId, call);
        }
    }

    /**
     * Processes and captures the payment transaction with the given transaction id
     *
     * @param transactionId a unique identifier for a transaction
     * @param callId        a unique identifier for a call
     * @param paymentInfo   information about payment for this transaction, may be null
     * @param callback      a callback to retrieve the response
     */
    public void processAndCaptureTransaction(Long transactionId, CallId callId, ExtraParams paymentInfo, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);

        if (call != null && call.requiresNetworkCall()) {
            if (paymentInfo != null) {
                getService().processAndCaptureTransaction(transactionId, generateJsonTypedInput(paymentInfo), call);
            } else {
                getService().processAndCaptureTransaction(transactionId, call);
            }
        }
    }

    /**
     * Processes the payment transaction with the given transaction id
     *
     * @param transactionId a unique identifier for a transaction
     * @param callId        a unique identifier for a call
     * @param paymentInfo   information about payment for this transaction, may be null
     * @param callback      a callback to retrieve the response
     */
    public void processTransaction(Long transactionId, CallId callId, ExtraParams paymentInfo, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);

        if (call != null && call.requiresNetworkCall()) {
            if (paymentInfo != null) {
                getService().processTransaction(transactionId, generateJsonTypedInput(paymentInfo), call);
            } else {
                getService().processTransaction(transactionId, call);
            }
        }
    }

    /**
     * Assigns a transaction to an item.
     *
     * @param transactionId a unique identifier for a transaction
     * @param itemId        an id for the item
     * @param callId        a unique identifier for a call
     * @param callback      a callback to retrieve the response
     */
    public void assignTransaction(Long transactionId, Long itemId, CallId callId, Callback<TransactionOutcome> callback) {
        BaseApiCall<TransactionOutcome> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, TransactionOutcome.class);

        if (call != null && call.requiresNetworkCall()) {
            getService().assignTransaction(transactionId, itemId, call);
        }
    }

    /**
     * Retrieves a list of monetizable ads for a certain user.
     *
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getMonetizableItems(String userId, CallId callId, Callback<List<Item>> callback) {
        Type listType = new TypeToken<List<Item>>() {
        }.getType();
        BaseApiCall<List<Item>> call = registerCall(callId, CachePolicy.NETWORK_ELSE_ANY_CACHE, String.format("monetizable_items_%1$s", userId), 3600L, callback, listType);
        if (call != null && call.requiresNetworkCall()) {
            getService().getMonetizableItems(userId, call);
        }
    }

    /**
     * Retrieves the query suggestions for the given query and in the given location.
     *
     * @param query    the query for which to retrieve suggestions
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getSuggestionFor(String query, CallId callId, Callback<Autosuggestion> callback) {
        String location = MapLocationHelper.getLocationUrl();
        BaseApiCall<Autosuggestion> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("autocomplete_for_%1$s_in_%2$s", query, location), 172800L, callback, Autosuggestion.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getSuggestionFor(location, query, call);
        }
    }

    public void getMarketingBanner(String url, String query, CallId callId, Callback<BannerResponse> callback) {
        BaseApiCall<BannerResponse> call = registerCall(callId, CachePolicy.CACHE_ELSE_NETWORK, String.format("marketingBanner_for_%1$s_in_%2$s", url, query), 3600L, callback, BannerResponse.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getMarketingBanner(url, query, call);
        }
    }

    /**
     * Upload and attach the network response to the given call
     *
     * @param typedFile image to upload
     * @param callId    callId to attach the uploaded image
     * @param callback  a callback to receive the response
     **/
    public void postUploadProfileImage(TypedFile typedFile, CallId callId, Callback<UploadedImage> callback) {
        BaseApiCall<UploadedImage> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, UploadedImage.class);

        if (call != null && call.requiresNetworkCall()) {
            getService().postUploadProfileImage(typedFile, call);
        }
    }

    /**
     * Retrieves email status from jarvis.
     *
     * @param email    the email to check
     * @param call     a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getEmailStatus(String email, CallId call, Callback<EmailStatus> callback) {
        BaseApiCall<EmailStatus> baseApiCall = registerCall(call, CachePolicy.NETWORK_ONLY, callback, EmailStatus.class);
        if (baseApiCall != null && baseApiCall.requiresNetworkCall()) {
            getService().getValidateUser(email, baseApiCall);
        }
    }

    /**
     * Syncs a list of item ids with user favorites.
     *
     * @param userId user id to be synced
     * @param itemIds list of item ids to be synced
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void syncFavorites(String userId, List<Long> itemIds, CallId callId, Callback<Void> callback) {
        BaseApiCall<Void> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Void.class);
        if (call != null && call.requiresNetworkCall()) {
            SyncFavoritesBody body = new SyncFavoritesBody(itemIds);
            getService().syncFavorites(userId, body, call);
        }
    }

    /**
     * Changes user password.
     *
     * @param userId user id
     * @param oldPassword old password
     * @param newPassword new password
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void changePassword(String userId, String oldPassword, String newPassword, CallId callId, Callback<Void> callback) {
        BaseApiCall<Void> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Void.class);
        if (call != null && call.requiresNetworkCall()) {
            ChangePasswordBody body = new ChangePasswordBody(userId, HashUtils.md5(oldPassword), HashUtils.md5(newPassword));
            getService().changePassword(body, call);
        }
    }

    /**
     * Associate facebook with the given user.
     *
     * @param userId user id
     * @param facebookId facebook user id
     * @param accessToken facebook session access token
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void associateFacebook(String userId, String facebookId, String accessToken, CallId callId, Callback<String> callback) {
        BaseApiCall<String> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, String.class);
        if (call != null && call.requiresNetworkCall()) {
            FacebookAssociationBody body = new FacebookAssociationBody(facebookId, accessToken);
            getService().associateFacebook(userId, body, call);
        }
    }

    /**
     * Retrieves the bundles of a certain user.
     *
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getUserBundles(String userId, int siteId, CallId callId, Callback<UserBundles> callback) {
        BaseApiCall<UserBundles> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, UserBundles.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getBundlesFromUser(userId, siteId, call);
        }
    }

    /**
     * Retrieves the catalog for the current site.
     *
     * @param siteId     current site id
     * @param callId   a unique id that identifies the call
     * @param callback a callback to receive the response
     */
    public void getCatalog(int siteId, CallId callId, Callback<Catalog> callback) {
        BaseApiCall<Catalog> call = registerCall(callId, CachePolicy.NETWORK_ELSE_ANY_CACHE, callback, Catalog.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().getCatalog(siteId, call);
        }
    }

    /**
     * Simplified posting flow.
     *
     * @param body postingBody
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void simplifiedPost(PostingBody body, CallId callId, Callback<PostingResponse> callback) {
        BaseApiCall<PostingResponse> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PostingResponse.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().simplifiedPost(body, call);
        }
    }

    /**
     * Edits a post through the simplified posting flow.
     *
     * @param body postingBody
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void editSimplifiedPost(Long itemId, PostingBody body, CallId callId, Callback<PostingResponse> callback) {
        BaseApiCall<PostingResponse> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, PostingResponse.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().editSimplifiedPost(itemId, body, call);
        }
    }

    /**
     * Facebook Friends In Common.
     *
     * @param userId user id
     * @param facebookId facebook id
     * @param accessToken facebook access token, may be null
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void getFriendInCommon(String userId, String facebookId, String accessToken, CallId callId, Callback<List<PublicUser>> callback) {
        BaseApiCall<List<PublicUser>> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, new TypeToken<List<PublicUser>>(){}.getType());
        if (call != null && call.requiresNetworkCall()) {
            if (accessToken == null) {
                getService().getFriendsInCommon(userId, facebookId, call);
            } else {
                getService().getFriendsInCommon(userId, facebookId, accessToken, call);
            }
        }
    }

    /**
     * Facebook friends of the user.
     *
     * @param userId user id
     * @param facebookId facebook id
     * @param facebookToken facebook token
     * @param callId the call id to manage the call
     * @param callback the callback to get the HTTP response
     */
    public void getMyFriends(String userId, String facebookId, String facebookToken, CallId callId, Callback<List<PublicUser>> callback) {
        BaseApiCall<List<PublicUser>> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, new TypeToken<List<PublicUser>>(){}.getType());
        if (call != null && call.requiresNetworkCall()) {
            FacebookAssociationBody body = new FacebookAssociationBody(facebookId, facebookToken);
            getService().getMyFriends(userId, facebookId, body, call);
        }
    }

    /**
     * Saves the professional profile changes.
     *
     * @param callId    the call id to manage the call
     * @param sellerId  the sellerId of the professional profile
     * @param profile   the changes to be saved
     * @param callback  the callback to get the HTTP response
     */
    public void editUserProfessionalProfile(CallId callId, String sellerId, ProfessionalProfile profile, Callback<Void> callback) {
        BaseApiCall<Void> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Void.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().editUserProfessionalProfile(profile, sellerId, call);
        }
    }

    /**
     * Checks if a shop name is available.
     *
     * @param callId    the call id to manage the call
     * @param shopName  the shop name
     * @param callback  the callback to get the HTTP response
     */
    public void checkShopNameAvailable(CallId callId, String shopName, Callback<Void> callback) {
        BaseApiCall<Void> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Void.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().checkShopNameAvailable(shopName, call);
        }
    }

    /**
     * Invalidates the coins and packages payment configuration cache responses.
     *
     * @param siteId site id for which to invalidate the cache
     * @param categoryTypeConfiguration category configuration ID for which to invalidate the cache
     */
    public void invalidatePaymentConfigurationCaches(int siteId, Integer categoryTypeConfiguration) {
        String coinsPath = String.format("payments_configuration_coins_%d_%d", siteId, categoryTypeConfiguration);
        String packagesPath = String.format("payments_configuration_packages_%d_%d", siteId, categoryTypeConfiguration);
        invalidateCache(coinsPath);
        invalidateCache(packagesPath);
    }

    public void categorize(CallId callId, String itemId, String title, Callback<Categorization> callback) {
        BaseApiCall<Categorization> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, Categorization.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().categorize(itemId, title, call);
        }
    }

    /**
    * Associate Google with user.
    *
    * @param userId user id
    * @param googleRefreshToken google token
    * @param callId the call id to manage the call
    * @param callback the callback to get the HTTP response
    */
    public void associateGoogle(String userId, String googleRefreshToken, CallId callId, Callback<String> callback) {
        BaseApiCall<String> call = registerCall(callId, CachePolicy.NETWORK_ONLY, callback, String.class);
        if (call != null && call.requiresNetworkCall()) {
            getService().associateGoogle(userId, googleRefreshToken, call);
        }
    }
}
