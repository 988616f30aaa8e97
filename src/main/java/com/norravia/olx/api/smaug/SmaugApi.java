/*
 * A client for the remote API described by SmaugContract, built on BaseApi, where every public
 * method works the same way. It builds a cache key, registers the call through registerCall with a
 * CachePolicy, and sends the service request only when registerCall returns a non-null call whose
 * requiresNetworkCall() is true; results reach the caller's Callback. onRequest adds common query
 * parameters and headers to every request, using the token and environment fields that the setters
 * change. State, city and neighbourhood lookups first run a location-tree version check, which may
 * download the whole tree and split it into cached lists. Login needs a challenge request before
 * it, and getSmaugErrors turns an error response body into a list.
 */
package com.norravia.olx.api.smaug;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norravia.olx.api.baseapi.BaseApi;
import com.norravia.olx.api.baseapi.BaseApiCall;
import com.norravia.olx.api.baseapi.CachePolicy;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.smaug.contract.SmaugContract;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Challenge;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.FeatureToggles;
import com.norravia.olx.api.smaug.model.InferredCategory;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.LocationVersion;
import com.norravia.olx.api.smaug.model.Neighbourhood;
import com.norravia.olx.api.smaug.model.PaginatedCities;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.api.smaug.util.StatusDeserializer;
import com.norravia.olx.model.EditUser;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.deviceIds.FacebookAccountBody;
import com.norravia.olx.model.deviceIds.FacebookRegisterDeviceIds;
import com.norravia.olx.model.deviceIds.LoginBody;
import com.norravia.olx.model.deviceIds.RegisterBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import unnamed.AppPreferences;
import unnamed.AppSettings;
import unnamed.CatalogDeserializer;
import unnamed.DeviceInfo;
import unnamed.InferredCategoryDeserializer;
import unnamed.HashUtils;
import unnamed.PushNotificationHelper;

public class SmaugApi extends BaseApi<SmaugContract>
{
    private String baseUrl;
    /**
     * Chooses the X-Origin-OLX header in onRequest: 1 sends "Testing", 2 sends "Staging", and any
     * other value sends no header.
     */
    private int environment;

    /**
     * The token given here outlives the field initializer further down, because Java runs instance
     * initializers right after super() and before the rest of the constructor body.
     */
    public SmaugApi(String baseUrl, int environment, String token) {
        super(baseUrl, SmaugContract.class);
        this.baseUrl = baseUrl;

        this.environment = environment;
        this.token = token;
    }

    /**
     * Changing the environment affects only requests built after this call, because onRequest
     * reads the field each time it runs.
     */
    public void setEnvironment(int environment)
    {
        this.environment = environment;
    }

    /**
     * Passing null stops the "token" header from being added to later requests.
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * Each format string gets its key argument at %1$s. Both updateLocationTreeCache and the
     * getNeighborhoods and getCities readers must use the same format, or the readers will not
     * find the lists that the tree download wrote.
     */
    private final String NEIGHBORHOOD_CACHE_KEY_FORMAT = "%1$s_getNeighbourhood";
    private final String CITIES_CACHE_KEY_FORMAT ="%1$s_citiesByCountry";
    private final String STATES_CACHE_KEY_FORMAT = "%1$s_statesByCountry";


    /**
     * Read by onRequest on every request; the constructor and setToken set it.
     */
    private String token = null;

    /**
     * Gson needs custom deserializers for Status, InferredCategory and Catalog, so these three
     * types are registered here; all other types use Gson's default reflection mapping.
     */
    @Override
    protected Converter getConverter()
    {
        Gson gson = new GsonBuilder().registerTypeAdapter(Status.class, new StatusDeserializer()).
            registerTypeAdapter(InferredCategory.class, new InferredCategoryDeserializer()).
            registerTypeAdapter(Catalog.class, new CatalogDeserializer()).
            create();

        return new GsonConverter(gson);
    }

    /**
     * Every request gets platform=android plus the app version name and language code from
     * DeviceInfo as query parameters, and these are added after BaseApi's own additions.
     */
    @Override
    protected void onRequest( RequestInterceptor.RequestFacade request )
    {
        super.onRequest( request );
        request.addQueryParam("platform", "android");
        request.addQueryParam("version", DeviceInfo.getVersionName());
        request.addQueryParam("languageCode", DeviceInfo.getLanguage());

        if (this.token != null)
        {
            request.addHeader("token", this.token);
        }

        if (this.environment == 1)
        {
            request.addHeader("X-Origin-OLX", "Testing");
        }
        else if (this.environment == 2)
        {
            request.addHeader("X-Origin-OLX", "Staging");
        }
    }

    @Override
    protected String getConnectionsAction()
    {
        return "smaug_connections";
    }

    /**
     * The key includes the AppSettings cache key suffix, so entries written under a different
     * suffix are kept apart from this one.
     */
    public void getCountries(CallId event, Callback<List<Country>> callback) {
        BaseApiCall call = registerCall(event, CachePolicy.CACHE_ELSE_NETWORK, String.format("countries_%s", AppSettings.getInstance().getCacheKeySuffix()), 3600L, callback, new TypeToken<List<Country>>(){}.getType());
        if(call != null && call.requiresNetworkCall()) {
            getService().getCountries(call);
        }
    }

    /**
     * This overload uses the country URL of the stored resolved location, and its key also
     * includes the app version name. If there is no resolved location or no valid country URL, no
     * call is registered and the callback is never invoked.
     */
    public void getFeatureToggles(CallId event, Callback<FeatureToggles> callback) {
        ResolvedLocation loc = AppPreferences.getResolvedLocation();

        if(loc != null && loc.getValidCountryUrl() != null) {
            String countryUrl = loc.getValidCountryUrl();
            BaseApiCall call = registerCall(
                event,
                CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE,
                String.format("feature_toggles_%s_%s", countryUrl, DeviceInfo.getVersionName()),
                3600L,
                callback,
                FeatureToggles.class);
            if(call != null && call.requiresNetworkCall()) {
                getService().getFeatureToggles(countryUrl, call);
            }
        }
    }

    /**
     * The key includes both the country URL and the AppSettings suffix, so each country keeps its
     * own category list; the lifetime value 21600 is passed with it.
     */
    public void getCategories(final String countryUrl, CallId event, Callback<List<Category>> listCallback) {
        final BaseApiCall call = registerCall(
                event,
                CachePolicy.ANY_CACHE_THEN_NETWORK,
                String.format("categories_500_%s_%s", countryUrl, AppSettings.getInstance().getCacheKeySuffix()),
                21600L,
                listCallback,
                new TypeToken<List<Category>>(){}.getType()
        );
        if(call != null && call.requiresNetworkCall()) {
            getService().getCategories(countryUrl, call);
        }
    }

    /**
     * The key is built from the coordinates as %s prints them; latitude 1.5 and longitude -2.25
     * give "location_1.5_-2.25". Only exactly equal coordinates share an entry.
     */
    public void doReverseGeocoding(Coordinates coordinates, CallId event, Callback<Location> responseCallback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE,
            String.format("location_%s_%s", coordinates.getLatitude(), coordinates.getLongitude()),
            86400L,
            responseCallback,
            Location.class);
        if(call != null && call.requiresNetworkCall()) {
            getService().doReverseGeocoding(coordinates.getLatitude(), coordinates.getLongitude(), call);
        }
    }

    /**
     * Every argument goes into the cache key, so changing any one of them, including the page,
     * leads to a separate entry.
     */
    public void searchItems(String countryUrl, String searchKeywords, String cityUrl, int currentPage, int pageSize, Map<String, String> queryParameters, CallId event, Callback<PaginatedItems> callback) {
        // The filter map is reduced to its hashCode for the key; a null map turns into the text
        // "null" inside the key.
        String queryParametersHashCode = (queryParameters != null) ? String.valueOf(queryParameters.hashCode()) : null;

        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format("items_search_%1$s_%2$s_%3$s_%4$s_%5$s_%6$s", countryUrl, searchKeywords, cityUrl, currentPage, pageSize, queryParametersHashCode),
            300L,
            callback,
            new TypeToken<PaginatedItems>() {}.getType()
        );

        if(call != null && call.requiresNetworkCall()) {
            // Sent as the "offer" argument: a pageSize of 0 gives "true" and any other size, for
            // example 20, gives "false".
            String offer = String.valueOf(pageSize == 0);
            getService().searchItems(countryUrl, searchKeywords, cityUrl, currentPage, pageSize, offer, queryParameters, call);
        }

    }

    /**
     * Page 1 with page size 20, not featured, in country "c" gives the key
     * "relevant_items_c_1_20_isFeatured:_false".
     */
    public void getRelevantItems(String country, int page, int pageSize, boolean isFeatured, CallId event, Callback<PaginatedItems> callback) {

        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE,
            String.format("relevant_items_%1$s_%2$s_%3$s_isFeatured:_%4$s", country, page, pageSize, isFeatured),
            300L,
            callback,
            new TypeToken<PaginatedItems>(){}.getType()
        );
        if (call != null && call.requiresNetworkCall())
        {
            getService().getRelevantItems(country, page, pageSize, isFeatured, call);
        }
    }

    /**
     * The request is network-only and is never cached. The caller's callback is wrapped so that
     * the UUID created on the caller's side is attached to the response before it arrives.
     */
    public void firstReply(long itemId, String itemUrl, String senderUserId, String message, String captchaText, String captchaToken, String recaptchaVersion, final String messageUUID, String phoneNumber, CallId event, final Callback<MessageResponse> callback)
    {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            new Callback<MessageResponse>()
            {
                @Override
                public void success(MessageResponse messageResponse, Response response)
                {
                    // The UUID is put on the response object before the caller sees it, so the
                    // caller can match the reply to the message it sent.
                    messageResponse.setMessageUUID(messageUUID);
                    callback.success(messageResponse, response);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    callback.failure(error);
                }
            },
            MessageResponse.class
        );

        if(call != null && call.requiresNetworkCall()) {
            // The service argument order differs from this method's own: itemUrl comes after
            // message, and phoneNumber comes before the captcha fields.
            getService().firstReply(itemId, senderUserId, message, itemUrl, phoneNumber, captchaText, captchaToken, recaptchaVersion, call);
        }
    }

    /**
     * States are fetched only after checkLocationTree calls back. A failed tree download goes
     * straight to listCallback.failure, and no states call is made.
     */
    public void getStates(final String countryUrl, CallId event, final Callback<List<State>> listCallback) {
        checkLocationTree(countryUrl, new Callback<Void>() {
            @Override
            public void success(Void nothing, Response response) {
                // Registered inside the callback, so it runs after the tree check finishes; the
                // lifetime value 604800 is passed with the key.
                BaseApiCall call = registerCall(
                    event,
                    CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE,
                    String.format(STATES_CACHE_KEY_FORMAT, countryUrl),
                    604800L,
                    listCallback,
                    new TypeToken<List<State>>(){}.getType()
                );
                if(call != null && call.requiresNetworkCall()) {
                    getService().statesByCountry(countryUrl, call);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                listCallback.failure(retrofitError);
            }
        });
    }

    /**
     * Cities are never requested from the service here. They are read only from the
     * PaginatedCities entry that updateLocationTreeCache stores under CITIES_CACHE_KEY_FORMAT for
     * the same country code.
     */
    public void getCities(final String countryTwoLetterIso, final String stateIdOrCountry, CallId event, final Callback<PaginatedCities> listCallback) {
        checkLocationTree(countryTwoLetterIso, new Callback<Void>() {
            @Override
            public void success(Void nothing, Response response) {
                // CACHE_ONLY with no service call afterwards means the result depends only on what
                // the tree download stored earlier.
                BaseApiCall call = registerCall(
                    event,
                    CachePolicy.CACHE_ONLY,
                    String.format(CITIES_CACHE_KEY_FORMAT, countryTwoLetterIso),
                    0,
                    listCallback,
                    PaginatedCities.class
                );
                if(call != null) {
                    call.requiresNetworkCall();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                listCallback.failure(retrofitError);
            }
        });
    }

    /**
     * Neighbourhoods are read from the per-city cache entries written by updateLocationTreeCache,
     * keyed by the city URL and not by the country code.
     */
    public void getNeighborhoods(final String countryTwoLetterIso, final String cityUrl, CallId event, final Callback<List<Neighbourhood>> listCallback) {
        checkLocationTree(countryTwoLetterIso, new Callback<Void>() {
            @Override
            public void success(Void nothing, Response response) {
                // updateLocationTreeCache writes a neighbourhood list only for a city that has at
                // least one child, so a city with none has no entry here.
                BaseApiCall call = registerCall(
                    event,
                    CachePolicy.CACHE_ONLY,
                    String.format(NEIGHBORHOOD_CACHE_KEY_FORMAT, cityUrl),
                    0,
                    listCallback,
                    new TypeToken<List<Neighbourhood>>() {}.getType()
                );
                if(call != null) {
                    call.requiresNetworkCall();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                listCallback.failure(retrofitError);
            }
        });
    }

    /**
     * Uses the same "location_" prefix as doReverseGeocoding, followed by the URL instead of
     * coordinates.
     */
    public void getLocationByUrl(String locationUrl, CallId event, Callback<Location> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format("location_%1$s", locationUrl),
            86400L,
            callback,
            Location.class
        );
        if(call.requiresNetworkCall()) {
            getService().getLocationByUrl(locationUrl, call);
        }
    }

    /**
     * This is the first step of the location chain: fetch the tree version for the country, then
     * let getLocationTreeVersionCallback decide whether the full tree must be downloaded before
     * locationTreeUpdateCallback runs. The version response goes through the cache with the
     * lifetime value 3600.
     */
    private void checkLocationTree(final String countryTwoLetterIso, Callback<Void> locationTreeUpdateCallback) {
        BaseApiCall call = registerCall(
            new CallId(this, CallType.LOCATION_TREE_VERSION),
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format("locationTreeVersion_%1$s", countryTwoLetterIso),
            3600L,
            getLocationTreeVersionCallback(countryTwoLetterIso, locationTreeUpdateCallback),
            LocationVersion.class
        );
        if(call != null && call.requiresNetworkCall()) {
            getService().locationTreeVersion(countryTwoLetterIso, call);
        }
    }

    /**
     * When the version check succeeds, this either reports success at once or starts
     * updateLocationTree. When the version check fails, the callers still go on to read from the
     * cache.
     */
    private Callback<LocationVersion> getLocationTreeVersionCallback(final String countryTwoLetterIso, final Callback<Void> locationTreeUpdateCallback) {
        return new Callback<LocationVersion>() {
            @Override
            public void success(LocationVersion locationVersion, Response response) {
                String cachedVersion = (String) getCachingDBHelper().get("", String.class);
                // The match ignores case. A null cached value, or a version that differs, triggers
                // a full tree download.
                if(cachedVersion != null && cachedVersion.equalsIgnoreCase(locationVersion.getVersion())) {
                    locationTreeUpdateCallback.success(null, null);
                } else {
                    updateLocationTree(countryTwoLetterIso, locationTreeUpdateCallback);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed version request is treated as success with null arguments, so callers
                // go on to read whatever lists are already cached.
                locationTreeUpdateCallback.success(null, null);
            }
        };
    }

    /**
     * The tree request is network-only, and its result is written into the cache by
     * getLocationTreeCallback, not by the cache policy.
     */
    private void updateLocationTree(String countryTwoLetterIso, Callback<Void> locationTreeUpdateCallback) {
        BaseApiCall call = registerCall(
            new CallId(this, CallType.LOCATION_TREE),
            CachePolicy.NETWORK_ONLY,
            getLocationTreeCallback(countryTwoLetterIso, locationTreeUpdateCallback),
            Location.class
        );
        if(call != null && call.requiresNetworkCall()) {
            getService().locationTree(countryTwoLetterIso, call);
        }
    }

    /**
     * On success the cache is rebuilt first and only then is the waiting lookup continued, so its
     * CACHE_ONLY read sees the new lists. On failure the error is passed on unchanged.
     */
    private Callback<Location> getLocationTreeCallback(final String countryTwoLetterIso, final Callback<Void> locationTreeUpdateCallback) {
        return new Callback<Location>() {
            @Override
            public void success(Location country, Response response) {
                updateLocationTreeCache(country, countryTwoLetterIso);
                locationTreeUpdateCallback.success(null, null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                locationTreeUpdateCallback.failure(retrofitError);
            }
        };
    }

    /**
     * Walks the tree three levels deep: the children of the country are states, the children of
     * each state are cities, and the children of each city are neighbourhoods. For example, 2
     * states with 3 cities each give one PaginatedCities of 6 cities, stored under the country
     * key.
     */
    private void updateLocationTreeCache(Location country, String countryUrl) {
        ArrayList<City> cities = new ArrayList<City>();
        for(Location state : country.getChildren()) {
            for(Location city : state.getChildren()) {
                // Each City is built with its state and country, so a city read back from the
                // cache still carries its parent levels.
                cities.add(new City(city, state, country));
                ArrayList<Neighbourhood> neighborhoods = new ArrayList<Neighbourhood>();
                for(Location neighbourhood : city.getChildren()) {
                    neighborhoods.add(new Neighbourhood(neighbourhood.getId(), neighbourhood.getName()));
                }
                // Empty neighbourhood lists are never stored, so a lookup for such a city finds no
                // entry rather than an empty list.
                if(neighborhoods.size() > 0) {
                    getCachingDBHelper().put(String.format(NEIGHBORHOOD_CACHE_KEY_FORMAT, city.getUrl()), neighborhoods);
                }
            }
        }
        PaginatedCities paginatedCities = new PaginatedCities();
        paginatedCities.setData(cities);
        getCachingDBHelper().put(String.format(CITIES_CACHE_KEY_FORMAT, countryUrl), paginatedCities);
    }

    /**
     * The network is tried first, and a cached profile stands in for it; the key depends only on
     * the user id.
     */
    public void getUserProfile(String userId, CallId event, Callback<User> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ELSE_ANY_CACHE,
            String.format("user_profile_%s", userId),
            300L,
            callback,
            User.class
        );


        if (call != null && call.requiresNetworkCall()) {
            getService().getUserProfile(userId, call);
        }
    }

    /**
     * Uses defaults of page size 30 and offset 0.
     */
    public void getPublicUserProfile(String sellerUserId, CallId event, Callback<User> callback) {
        getPublicUserProfile(sellerUserId, 30, 0, event, callback);
    }

    /**
     * The country URL comes from the stored resolved location and goes into both the key and the
     * request, so the same seller gets a separate entry in each country and for each page window.
     */
    public void getPublicUserProfile(String sellerUserId, int pageSize, int offset, CallId event, Callback<User> callback) {
        String countryUrl = AppPreferences.getResolvedLocation().getValidCountryUrl();
        // The outer String.format receives the already-built key; with no format specifiers left
        // in it, it returns the key unchanged in the usual case.
        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format(String.format("public_user_profile_for_%1$s_in_%2$s_pageSize_%3$s_offset_%4$s", sellerUserId, countryUrl, pageSize, offset)),
            3600L,
            callback,
            User.class
        );

        if (call != null && call.requiresNetworkCall()) {
            getService().getPublicUserProfile(sellerUserId, countryUrl, pageSize, offset, call);
        }
    }

    public void invalidatePublicUserProfile(String sellerUserId) {
        invalidateCache(String.format(String.format("public_user_profile_for_%1$s_in_%2$s", sellerUserId, AppPreferences.getResolvedLocation().getValidCountryUrl())));
    }

    /**
     * The device-identity body is built only when a network call will actually be made.
     */
    public void loginWithFacebook(String facebookAccessToken, String appLanguage, String appVersion, String pushId, CallId event, final Callback<User> callback)
    {
        BaseApiCall call = registerCall(event, CachePolicy.NETWORK_ONLY, callback, User.class);

        if (call != null && call.requiresNetworkCall())
        {
            FacebookAccountBody body = createFacebookLoginDeviceIds(appVersion, pushId, appLanguage);
            getService().loginWithFacebook(facebookAccessToken, body, call);
        }
    }

    /**
     * Collects the device fields shared by the login and register bodies: operator code, the
     * limit-ad-tracking flag, unique id, push channel id and device name. The fields are read
     * fresh on every call.
     */
    private FacebookAccountBody createFacebookLoginDeviceIds(String appVersion, String pushId, String appLanguage)
    {
        String operatorCode = AppPreferences.getOperatorCode();
        boolean LAT = AppPreferences.isLimitAdTrackingEnabled();
        String uniqueId = DeviceInfo.getUniqueId();
        String pushServiceId = PushNotificationHelper.getChannelId();
        String deviceName = DeviceInfo.getDeviceName();

        return new FacebookAccountBody(uniqueId,
                                        LAT,
                                        operatorCode,
                                        pushServiceId,
                                        deviceName,
                                        appVersion,
                                        pushId,
                                        appLanguage);
    }

    /**
     * The token parameter goes into the request body; it does not touch the token field that
     * onRequest sends as a header.
     */
    public void registerWithFacebook(String email, String fullname, String facebookId, String phoneNumber, String captcha, String token, CallId event, final Callback<User> callback) {
        BaseApiCall call = registerCall(event, CachePolicy.NETWORK_ONLY, callback, User.class);

        if (call != null && call.requiresNetworkCall())
        {
            FacebookRegisterDeviceIds body = createFacebookRegisterDeviceIds(email, fullname, captcha, phoneNumber, facebookId, token);
            getService().registerWithFacebook(body, call);
        }
    }

    private FacebookRegisterDeviceIds createFacebookRegisterDeviceIds(String email,
                                                                      String fullname,
                                                                      String captcha,
                                                                      String phoneNumber,
                                                                      String facebookId,
                                                                      String token)
    {
        String operatorCode = AppPreferences.getOperatorCode();
        boolean LAT = AppPreferences.isLimitAdTrackingEnabled();
        String uniqueId = DeviceInfo.getUniqueId();
        String pushServiceId = PushNotificationHelper.getChannelId();
        String deviceName = DeviceInfo.getDeviceName();

        return new FacebookRegisterDeviceIds(uniqueId,
                                                LAT,
                                                operatorCode,
                                                pushServiceId,
                                                deviceName,
                                                facebookId,
                                                phoneNumber,
                                                fullname,
                                                email,
                                                captcha,
                                                token);
    }

    /**
     * The request sends selected fields of the user, taken one by one, together with the current
     * resolved country URL; it does not send the whole User object.
     */
    public void editUserProfile(CallId event, User user, final Callback<User> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            Void.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            String countryUrl = AppPreferences.getResolvedLocation().getValidCountryUrl();
            getService().editUserProfile(
                    user.getUserId(),
                    countryUrl,
                    user.getFullName(),
                    user.isFromFacebook(),
                    user.getFacebookImageUrl(),
                    user.getUploadedProfilePictureUrl(),
                    user.getLatitude(),
                    user.getLongitude(),
                    user.getAddress(),
                    call);
        }
    }

    /**
     * The request is network-only, and the body carries the same device fields as the other
     * account requests, together with the recaptcha data.
     */
    public void registerUser(final String email,
                             final String name,
                             final String password,
                             final String recaptchaToken,
                             final String recaptchaVersion,
													   CallId event,
                             final Callback<User> callback)
    {
        BaseApiCall call = registerCall(event, CachePolicy.NETWORK_ONLY, callback, User.class);

        if (call != null && call.requiresNetworkCall())
        {
            RegisterBody body = createRegisterBody(email,
                                                    name,
                                                    password,
                                                    recaptchaToken,
                                                    recaptchaVersion);

            getService().registerUser(false,
                    body,
                    call);
        }
    }

    /**
     * Built in the same way as the Facebook bodies, with email, name, password and recaptcha
     * fields added after the device fields.
     */
    private RegisterBody createRegisterBody(String email, String name, String password, String recaptchaToken, String recaptchaVersion)
    {
        String operatorCode = AppPreferences.getOperatorCode();
        boolean LAT = AppPreferences.isLimitAdTrackingEnabled();
        String uniqueId = DeviceInfo.getUniqueId();
        String pushServiceId = PushNotificationHelper.getChannelId();
        String deviceName = DeviceInfo.getDeviceName();

        return new RegisterBody(uniqueId,
                                   LAT,
                                   operatorCode,
                                   pushServiceId,
                                   deviceName,
                                   email,
                                   name,
                                   password,
                                   recaptchaToken,
                                   recaptchaVersion);
    }

    /**
     * The network is tried first, and a cached page is used in its place when needed; the cache
     * lifetime value is 300.
     */
    public void getFeaturedItems(final String countryUrl, Integer stateId, String cityUrl, int currentPage, boolean studioSorting, Map<String, String> queryParams, CallId event, final Callback<PaginatedItems> callback)
    {
        // A null stateId is written as 0 in the key. For example, countryUrl "c", no state, page 2
        // and studio sorting on give a key starting "featured_items_c_0_2_true", followed by the
        // city and the hash code of the filters.
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ELSE_ANY_CACHE,
            String.format("featured_items_%1$s_%2$s_%3$s_%4$s_%5$s_%6$s",
                    countryUrl,
                    stateId != null ? stateId : 0,
                    currentPage,
                    studioSorting,
                    cityUrl,
                    queryParams != null ? String.valueOf(queryParams.hashCode()) : null),
            300L,
            callback,
            PaginatedItems.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            // The show-details argument is always the string "true", and the argument before
            // studioSorting is always true, whatever the caller passes.
            String showDetailsStr = String.valueOf(true);
            getService().getFeaturedItems(countryUrl, stateId, cityUrl, currentPage, true, studioSorting, showDetailsStr, queryParams, call);
        }
    }

    /**
     * The key adds the sorting value between studioSorting and cityUrl, so it never collides with
     * a getFeaturedItems key for the same page.
     */
    public void getFeaturedItemsByProximity(final String countryUrl, Integer stateId, String cityUrl, int currentPage, boolean studioSorting, String sorting, Map<String, String> queryParams, CallId event, final Callback<PaginatedItems> callback)
    {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ELSE_ANY_CACHE,
            String.format("featured_items_%1$s_%2$s_%3$s_%4$s_%5$s_%6$s_%7$s",
                    countryUrl,
                    stateId != null ? stateId : 0,
                    currentPage,
                    studioSorting,
                    sorting,
                    cityUrl,
                    queryParams != null ? String.valueOf(queryParams.hashCode()) : null),
            300L,
            callback,
            PaginatedItems.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            String showDetailsStr = String.valueOf(true);
            getService().getFeaturedItems(countryUrl, stateId, cityUrl, currentPage, true, studioSorting, sorting, showDetailsStr, queryParams, call);
        }
    }

    /**
     * The key has only the country URL, so it is stored separately from the other
     * getFeatureToggles overload, which also puts the app version into its key.
     */
    public void getFeatureToggles(final String countryUrl, CallId event, final Callback<FeatureToggles> callback)
    {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format("feature_toggles_%1$s", countryUrl),
            3600L,
            callback,
            FeatureToggles.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().getFeatureToggles(countryUrl, call);
        }
    }

    /**
     * Uses profile id 0, keeps the cache, and uses ANY_CACHE_THEN_NETWORK.
     */
    public void getItem(long itemId, CallId event, Callback<Item> callback) {
        getItem(itemId, 0, event, false, CachePolicy.ANY_CACHE_THEN_NETWORK, callback);
    }

    /**
     * Uses CACHE_ELSE_NETWORK_ELSE_ANY_CACHE; ignoreCache decides whether the item key is used at
     * all.
     */
    public void getItem(long itemId, long profileId, CallId event, boolean ignoreCache, Callback<Item> callback) {
        getItem(itemId, profileId, event, ignoreCache, CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE, callback);
    }

    public void getItem(long itemId, long profileId, CallId event, boolean ignoreCache, CachePolicy cachePolicy, Callback<Item> callback) {
        // Item 42 gives the key "item_42". invalidateItemCache builds the same key, so the two
        // formats must stay identical.
        String itemCacheKey = String.format("item_%1$d", itemId);
        BaseApiCall call = null;
        // With ignoreCache, the call is registered without a key or lifetime, so the chosen policy
        // has no entry to read for this item.
        if (ignoreCache) {
            call = registerCall(
                    event,
                    cachePolicy,
                    callback,
                    Item.class
            );
        } else {
            call = registerCall(
                    event,
                    cachePolicy,
                    itemCacheKey,
                    3600L,
                    callback,
                    Item.class
            );
        }

        if (call != null && call.requiresNetworkCall()) {
            getService().getItem(itemId, profileId, call);
        }
    }

    /**
     * The key leaves out the fields argument, so requests that differ only in fields share one
     * cached page.
     */
    public void getRelatedAds(long itemId, int offset, int pageSize, String fields, CallId event, final Callback<PaginatedItems> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.CACHE_ELSE_NETWORK,
            String.format("related_ads_%1$d_%2$d_%3$d", itemId, offset, pageSize),
            43200L,
            callback,
            PaginatedItems.class
        );

        if(call != null && call.requiresNetworkCall()) {
            getService().getRelatedAds(itemId, offset, pageSize, fields, call);
        }
    }

    /**
     * The item's cache entry is cleared before the request is sent, so the next cached getItem
     * does not reuse the stored item.
     */
    public void addFavorite(long profileId, long itemId, CallId event, Callback<Void> callback)
    {
        invalidateItemCache(itemId);

        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            Void.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().addFavorite(profileId, itemId, call);
        }
    }

    /**
     * Like addFavorite, this clears the cached item first, whether or not the delete succeeds.
     */
    public void deleteFavorite(long profileId, long itemId, CallId event, Callback<Void> callback)
    {
        invalidateItemCache(itemId);

        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            Void.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().deleteFavorite(profileId, itemId, call);
        }
    }

    /**
     * The country code comes from AppPreferences when the request is sent, not from the caller.
     */
    public void editUser(String profileId, EditUser user, CallId event, Callback<Void> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            Void.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().editUser(profileId, AppPreferences.getCountryCode(), user, call);
        }
    }

    /**
     * Login takes two network steps: a challenge is fetched for the email, and only its success
     * leads to the login request. A failure at either step goes to the caller's failure method.
     */
    public void login(final String email, final String password, final CallId event, final Callback<User> callback)
    {
        challenge(email, new Callback<Challenge>() {

            @Override
            public void success(Challenge challenge, Response response) {
                // The wrapper only forwards the success and failure results unchanged to the
                // caller's callback.
                BaseApiCall call = registerCall(
                    event,
                    CachePolicy.NETWORK_ONLY,
                new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {
                        callback.success(user, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        callback.failure(retrofitError);
                    }
                },
                User.class
                );

                if (call != null && call.requiresNetworkCall()) {
                    // The password passes through HashUtils.md5 before it goes into the body next
                    // to the challenge string.
                    String encyptedPassword = HashUtils.md5(password);
                    LoginBody body = createLoginDeviceId(challenge.getChallenge(), encyptedPassword);
                    getService().login(body, call);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.failure(retrofitError);
            }
        });
    }

    /**
     * The challenge string from the first step is placed last, after the hashed password.
     */
    private LoginBody createLoginDeviceId(String challeng, String encyptedPassword)
    {
        String operatorCode = AppPreferences.getOperatorCode();
        boolean LAT = AppPreferences.isLimitAdTrackingEnabled();
        String uniqueId = DeviceInfo.getUniqueId();
        String pushDeviceId = PushNotificationHelper.getChannelId();
        String deviceName = DeviceInfo.getDeviceName();

        return new LoginBody(uniqueId,
                                LAT,
                                operatorCode,
                                pushDeviceId,
                                deviceName,
                                encyptedPassword,
                                challeng );
    }

    /**
     * Uses its own CallType.CHALLENGE id instead of the caller's event, and the request is
     * network-only.
     */
    private void challenge(String email, Callback<Challenge> callback)
    {
        BaseApiCall call = registerCall(
            new CallId(this, CallType.CHALLENGE),
            CachePolicy.NETWORK_ONLY,
            callback,
            Challenge.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().challenge(email, call);
        }
    }

    public void forgotPassword(String email, String captchaToken, CallId event, Callback<Void> callback)
    {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            Void.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().forgotPassword(email, captchaToken, call);
        }
    }

    /**
     * The challenge and password are forwarded exactly as given; this method does not hash them.
     */
    public void confirmEmail(String challenge, String encryptedPassword, CallId event, Callback<User> callback) {
        BaseApiCall call = registerCall(
            event,
            CachePolicy.NETWORK_ONLY,
            callback,
            User.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().confirmEmail(challenge, encryptedPassword, call);
        }

    }

    /**
     * The cache key and the request are built from the coordinates of the resolved city. The
     * isFeatured flag is sent but left out of the key.
     */
    public void getItemsByDistance(final String countryTwoLetterIsoCode, int currentPage, int pageSize, boolean isFeatured, CallId event, final Callback<PaginatedItems> callback)
    {
        CachePolicy cachePolicy = CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE;

        City city = AppPreferences.getResolvedLocation().getCity();

        // If there is no resolved city or it has no coordinates, the point (0, 0) is used, so such
        // requests share one key for each country and page.
        Coordinates coordinates = new Coordinates(0, 0);
        if(city != null && city.getCoordinates() != null) {
          coordinates = city.getCoordinates();
        }

        // The same formatted string goes into both the cache key and the request, so the two
        // always match.
        String coordinatesStr = DeviceInfo.formatCoordinates(coordinates);

        BaseApiCall call = registerCall(
                event,
                cachePolicy,
                String.format("get_items_by_sorting_%1$s_%2$s_%3$s_%4$s",
                        countryTwoLetterIsoCode,
                        currentPage,
                        pageSize,
                        coordinatesStr),
                300L,
                callback,
                PaginatedItems.class
        );

        if (call != null && call.requiresNetworkCall())
        {
            getService().getItemsByDistance(countryTwoLetterIsoCode, currentPage, pageSize, coordinatesStr, isFeatured, call);
        }
    }

    /**
     * Both the item id and the coordinates string go into the key, so a different location gives a
     * separate entry; the lifetime value 604800 is passed.
     */
    public void getInferredCategory(String itemId, String locationCoordinates, CallId event, final Callback<InferredCategory> callback) {
        BaseApiCall call = registerCall(
                event,
                CachePolicy.CACHE_ELSE_NETWORK,
                String.format("inferred_category_%1$s_%2$s", itemId, locationCoordinates),
                604800L,
                callback,
                InferredCategory.class
        );

        if(call != null && call.requiresNetworkCall()) {
            getService().inferredCategory(itemId, locationCoordinates, 0, call);
        }
    }

    /**
     * Network-only, with no cache key; it does not clear the cached item.
     */
    public void republish(long itemId, CallId event, Callback<Void> callback) {
        BaseApiCall call = registerCall(
                event,
                CachePolicy.NETWORK_ONLY,
                callback,
                Void.class
        );

        if(call != null && call.requiresNetworkCall()) {
            getService().republish(itemId, call);
        }
    }

    /**
     * Shares the "item_<id>" format with getItem, so it clears the entry that the cached getItem
     * calls use.
     */
    private void invalidateItemCache(long itemId)
    {
        invalidateCache(String.format("item_%1$d", itemId));
    }

    //****************************
    // ERROR HANDLING
    //****************************

    public static List<SmaugError> getSmaugErrors(RetrofitError retrofitError) {
        // Returns an empty list when there is no error or no HTTP response, so callers never need
        // to check for null in those cases.
        if (retrofitError != null && retrofitError.getResponse() != null) {
            TypedInput errorBody = retrofitError.getResponse().getBody();
            // Only a byte-array body is read. Any other body type skips parsing and leads to the
            // empty list at the end.
            if (errorBody instanceof TypedByteArray) {
                String responseStr = errorBody == null ? "" : new String(((TypedByteArray) errorBody).getBytes());
                Gson gson = new Gson();
                try {

                    Type errorObjectType = new TypeToken<List<SmaugError>>() {
                    }.getType();
                    // The body is parsed as a JSON array of SmaugError. If parsing throws, the
                    // catch returns an empty list instead.
                    return gson.fromJson(responseStr, errorObjectType);
                } catch (Exception e) {
                    return new ArrayList<SmaugError>();
                }
            }
        }
        return new ArrayList<SmaugError>();
    }
}
