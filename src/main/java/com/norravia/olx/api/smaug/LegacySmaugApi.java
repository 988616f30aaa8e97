/*
 * Exposes the legacy Smaug REST endpoints as blocking methods, most of which build a Retrofit
 * proxy for one of five contract interfaces, make one call and return a response model. Every
 * proxy gets a new OkHttp client with a single timeout applied to connect, read and write. Every
 * proxy also gets a request interceptor that adds platform, version and language query parameters,
 * a token header when one is held, and an origin header for environments 1 and 2. The interceptor
 * reads the instance fields when each request is sent, so the setters affect later requests, while
 * url is fixed into a proxy when it is built. Most public methods catch RetrofitError and return a
 * new model with setErrorContent applied instead of throwing, and login and loginFacebook store
 * the returned token so later requests carry it.
 */
package com.norravia.olx.api.smaug;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.EmptyResponse;
import com.norravia.olx.api.ErrorResponse;
import com.norravia.olx.api.smaug.contract.AuthenticatedContract;
import com.norravia.olx.api.smaug.contract.DomainContract;
import com.norravia.olx.api.smaug.contract.ItemContract;
import com.norravia.olx.api.smaug.contract.MessagingContract;
import com.norravia.olx.api.smaug.contract.SystemContract;
import com.norravia.olx.api.smaug.model.Categories;
import com.norravia.olx.api.smaug.model.Challenge;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.PostedItem;
import com.norravia.olx.api.smaug.model.PostingSession;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.SubField;
import com.norravia.olx.api.smaug.model.UploadedImagesWithUrl;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.AnonymousConversationsParams;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.api.smaug.model.messaging.MessagingEmptyResponse;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.olx.api.smaug.model.messaging.ReplyMessageBody;
import com.norravia.olx.api.smaug.model.messaging.UnreadConversationsResponse;
import com.norravia.olx.api.smaug.util.StatusDeserializer;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

import unnamed.UserSession;
import unnamed.DeviceInfo;
import unnamed.ItemData;
import unnamed.HashUtils;

/**
 * Client for the legacy Smaug REST API
 * 
 */
public class LegacySmaugApi {

    /**
     * Timeout in seconds used by every no-argument contract getter; getRestAdapter applies it
     * separately to connect, read and write, so one request can take longer than this in total.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    /**
     * Base endpoint handed to each new RestAdapter; changing it affects only proxies built
     * afterwards, not a contract object a caller already holds.
     */
    private String url;
    /**
     * Read by the interceptor at request time: 1 adds the "Testing" origin header, 2 adds
     * "Staging", and any other value adds no origin header.
     */
    private int environment;
    /**
     * Sent as the token header whenever it is non-null; a successful login or loginFacebook
     * replaces it.
     */
    private String token;
    private String version;
    private String languageCode;

    /**
     * Version and language code are read from DeviceInfo once, here; later changes need setVersion
     * or setLanguageCode, because the interceptor only reads these fields.
     */
    public LegacySmaugApi(String url, int environment, String token) {
        this.url = url;
        this.environment = environment;
        this.token = token;
        this.version = DeviceInfo.getVersionName();
        this.languageCode = DeviceInfo.getLanguage();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Shorthand that uses the stored url, Retrofit's default converter and no extra query
     * parameters.
     */
    Object getRestAdapter(Class<?> clazz, long timeout) {
        return getRestAdapter(clazz, timeout, this.url, null, null);
    }

    Object getRestAdapter(Class<?> clazz, long timeout, Converter converter, Map<String, String> map) {
        return getRestAdapter(clazz, timeout, this.url, converter, map);
    }

    /**
     * Each call creates a new OkHttpClient and RestAdapter, so no client settings are shared
     * between proxies. A null converter leaves Retrofit's default Gson converter in place. The map
     * goes to the interceptor and its entries become query parameters on every request made
     * through the returned proxy. The result is untyped, and the typed getters below cast it to
     * clazz.
     */
    Object getRestAdapter(Class<?> clazz, long timeout, String endPoint, Converter converter,
            Map<String, String> map) {
        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(timeout, TimeUnit.SECONDS);
        okClient.setWriteTimeout(timeout, TimeUnit.SECONDS);
        okClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endPoint);
        OkClient client = new OkClient(okClient);
        builder.setClient(client);
        // The interceptor must be set before build so that it runs on every call made through this
        // proxy.
        builder.setRequestInterceptor(getRequestInterceptor(map));
        if (converter != null) {
            builder.setConverter(converter);
        }
        // Building freezes the endpoint and converter chosen above into this adapter and the proxy
        // it creates.
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(clazz);
    }

    SystemContract getSystemContract() {
        // Default-timeout variant; each call returns a new proxy rather than a cached one.
        return getSystemContract(DEFAULT_TIMEOUT);
    }

    SystemContract getSystemContract(long timeout) {
        return (SystemContract) getRestAdapter(SystemContract.class, timeout);
    }

    DomainContract getDomainContract() {
        return getDomainContract(DEFAULT_TIMEOUT);
    }

    DomainContract getDomainContract(long timeout) {
        return (DomainContract) getRestAdapter(DomainContract.class, timeout);
    }

    /**
     * Only the item contract accepts extra query parameters; a null map adds none.
     */
    ItemContract getItemContract(Map<String, String> map) {
        return getItemContract(DEFAULT_TIMEOUT, map);
    }

    ItemContract getItemContract(long timeout, Map<String, String> map) {
        // Passes a null converter, so item responses use the default Gson mapping and not
        // StatusDeserializer.
        return (ItemContract) getRestAdapter(ItemContract.class, timeout, null, map);
    }

    MessagingContract getMessagingContract() {
        return getMessagingContract(DEFAULT_TIMEOUT);
    }

    /**
     * Same Gson setup as getAuthenticatedContract: Status values are parsed by StatusDeserializer,
     * and every other type uses default Gson mapping.
     */
    MessagingContract getMessagingContract(long timeout) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Status.class, new StatusDeserializer());
        Gson gson = gsonBuilder.create();
        Converter converter = new GsonConverter(gson);
        return (MessagingContract) getRestAdapter(MessagingContract.class, timeout, converter, null);
    }

    AuthenticatedContract getAuthenticatedContract() {
        return getAuthenticatedContract(DEFAULT_TIMEOUT);
    }

    AuthenticatedContract getAuthenticatedContract(long timeout) {
        // Authenticated service has to parse Status as an object and not a String.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Status.class, new StatusDeserializer());
        Gson gson = gsonBuilder.create();
        Converter converter = new GsonConverter(gson);
        return (AuthenticatedContract) getRestAdapter(AuthenticatedContract.class, timeout, converter, null);
    }

    /**
     * The anonymous interceptor reads version, languageCode, token and environment from this
     * instance each time a request runs, not when the interceptor is created. The map is captured
     * as given.
     */
    RequestInterceptor getRequestInterceptor(final Map<String, String> map) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // These three parameters are added on every request; a null version or
                // languageCode is passed to addQueryParam unchanged.
                request.addQueryParam("platform", "android");
                request.addQueryParam("version", version);
                request.addQueryParam("languageCode", languageCode);

                // While no token is held, for example before any login, requests go out without
                // the token header.
                if (token != null) {
                        request.addHeader("token", token); // - for Smaug
                }
                String originHeaderValue = null;
                if (environment == 1) {
                    originHeaderValue = "Testing";
                } else if (environment == 2) {
                    originHeaderValue = "Staging";
                }
                if (originHeaderValue != null) {
                    request.addHeader("X-Origin-OLX", originHeaderValue);
                }
                // A null map adds nothing. Map entries are appended after the fixed parameters
                // rather than replacing them, in the map's own key order.
                if (map != null) {
                    for (String key : map.keySet()) {
                        request.addQueryParam(key, map.get(key));
                    }
                }

            }
        };
    }

    /**
     * The Categories object exists before the call, so a failed request still returns it with the
     * error recorded; lang is passed through unchanged.
     */
    public Categories getCategories(String lang) {
        DomainContract dc = getDomainContract();
        Categories list = new Categories();
        try {
            list.setCategories(dc.categories(lang));
        } catch (RetrofitError error) {
            list.setErrorContent(error);
        }
        return list;
    }

    /**
     * Size doubles as a flag. A size of 0 sends total as "true", and any other size sends "false";
     * for example, page 1 with size 20 sends size 20 and total "false". Entries in p become extra
     * query parameters on this request only.
     */
    public PaginatedItems searchItems(String query, String location, String category, int page, int size, Map<String, String> p) {
        ItemContract ic = getItemContract(p);
        PaginatedItems list = null;
        boolean total = size == 0;
        try {
            list = ic.searchItems(query, location, category, page, size, String.valueOf(total));
        } catch (RetrofitError error) {
            list = new PaginatedItems();
            list.setErrorContent(error);
        }
        return list;
    }

    /**
     * Force true sends the current time in milliseconds as the last argument, and false sends 0,
     * so forced calls carry a value that differs between calls.
     */
    public Item getItem(long id, boolean force) {
        ItemContract ic = getItemContract(null);
        Item item = null;
        try {
            item = ic.getItem(id, force ? System.currentTimeMillis() : 0);
        } catch (RetrofitError error) {
            item = new Item();
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * URLConnection.guessContentTypeFromName works only from the file name's extension and returns
     * null for names it does not recognise. The placeholder result exists so that the catch block
     * has an object to record the error on; a successful call replaces it with the server's
     * response.
     */
    public UploadedImagesWithUrl addImage(String postingSessionid, File file, String position) {
        ItemContract ic = getItemContract(null);
        UploadedImagesWithUrl uploadedImage = new UploadedImagesWithUrl();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        TypedFile typedFile = new TypedFile(type, file);
        try {
            uploadedImage = ic.addImage(postingSessionid, position, true, typedFile);
        } catch (RetrofitError error) {
            uploadedImage.setErrorContent(error);
        }
        return uploadedImage;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Follows the shared pattern: the contract result on success, otherwise a new Challenge
     * carrying the RetrofitError content.
     */
    public Challenge getChallenge(String type) {
        AuthenticatedContract ac = getAuthenticatedContract();
        Challenge c = null;
        try {
            c = ac.challenge(type);
        } catch (RetrofitError error) {
            c = new Challenge();
            c.setErrorContent(error);
        }
        return c;
    }

    /**
     * The password is hashed with HashUtils.md5 before it is sent. After a successful call, the
     * returned user's token replaces the stored token, so every later request from any proxy of
     * this instance carries it. On a RetrofitError the stored token is left unchanged.
     */
    public User login(String username, String token, String password) {
        AuthenticatedContract ac = getAuthenticatedContract();
        String passwordHash = HashUtils.md5(password);
        User u = null;
        try {
            u = ac.login(username, passwordHash);
            this.token = u.getToken();
        } catch (RetrofitError error) {
            u = new User();
            u.setErrorContent(error);
        }
        return u;
    }

    public PaginatedItems getFavorites(long userId) {
        // Passes null page and page size straight to the contract call.
        return getFavorites(userId, null, null);
    }

    /**
     * The authenticated contract parses Status with StatusDeserializer, unlike the item contract
     * used by searchItems.
     */
    public PaginatedItems getFavorites(long userId, Integer page, Integer pageSize) {
        AuthenticatedContract ac = getAuthenticatedContract();
        PaginatedItems item = null;
        try {
            item = ac.favorites(userId, page, pageSize);
        } catch (RetrofitError error) {
            item = new PaginatedItems();
            item.setErrorContent(error);
        }
        return item;
    }

    public PaginatedItems getItems(long itemId) {
        return getItems(itemId, null, null);
    }

    /**
     * Same shape as getFavorites; null page and pageSize are forwarded unchanged.
     */
    public PaginatedItems getItems(long itemId, Integer page, Integer pageSize) {
        AuthenticatedContract ac = getAuthenticatedContract();
        PaginatedItems item = null;
        try {
            item = ac.items(itemId, page, pageSize);
        } catch (RetrofitError error) {
            item = new PaginatedItems();
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Uses the item contract, so these results are parsed with default Gson mapping even though
     * they share the PaginatedItems type with getItems.
     */
    public PaginatedItems getRelatedAds(long itemId, int page, int size, String subject) {
        ItemContract ac = getItemContract(null);
        PaginatedItems item = null;
        try {
            item = ac.getRelatedAds(itemId, page, size, subject);
        } catch (RetrofitError error) {
            item = new PaginatedItems();
            item.setErrorContent(error);
        }
        return item;
    }


    /**
     * Makes two requests in order: the fields first, then a new posting session that is attached
     * to the returned fields. If the session request fails after the fields succeeded, the error
     * is recorded on the fields object the server returned, so the caller gets fields marked with
     * an error. If the first request fails, the placeholder created here carries the error.
     */
    public ItemsFields getItemFields(String categoryId, String localeId, int fields) {
        ItemContract ic = getItemContract(null);
        ItemsFields item = new ItemsFields();
        try {
            item = ic.itemsFields(categoryId, localeId, fields);
            item.setPostingSession(getPostingSession(ic));
        } catch (RetrofitError error) {
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Same two-step flow as the other overload, for an existing item; the current time is sent as
     * the last argument, so each call sends a different value.
     */
    public ItemsFields getItemFields(String categoryId, long itemId, String localeId) {
        ItemContract ic = getItemContract(null);
        ItemsFields item = new ItemsFields();
        try {
            item = ic.itemsFields(categoryId, itemId, localeId, System.currentTimeMillis());
            item.setPostingSession(getPostingSession(ic));
        } catch (RetrofitError error) {
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Has no catch, so a RetrofitError reaches the caller. getItemFields and renewItem rely on
     * this to record the failure in their own result. Only the session string is returned.
     */
    private String getPostingSession(ItemContract ic) throws RetrofitError {
        PostingSession ps = new PostingSession();
        ps = ic.postingSession();
        return ps.getPostingSession();
    }

    /**
     * Public variant that returns the whole PostingSession and records failures on it instead of
     * throwing.
     */
    public PostingSession getPostingSession() {
        ItemContract ic = getItemContract(null);
        PostingSession ses = null;
        try {
            ses = ic.postingSession();
        } catch (RetrofitError error) {
            ses = new PostingSession();
            ses.setErrorContent(error);
        }
        return ses;
    }

    /**
     * The placeholder SubField receives the error on failure; on success it is replaced by the
     * server's object.
     */
    public SubField getItemSubFields(String id, String localeId, String subfieldPrefix, int times) {
        ItemContract ic = getItemContract(null);
        SubField field = new SubField();
        try {
            field = ic.itemsSubfields(id, localeId, subfieldPrefix, times);
        } catch (RetrofitError error) {
            field.setErrorContent(error);
        }
        return field;
    }

    public PaginatedMessages getMessages(long userId) {
        return getMessages(userId, null, null);
    }

    /**
     * Reads messages through the authenticated contract, separate from the messaging contract
     * methods further down.
     */
    public PaginatedMessages getMessages(long userId, Integer page, Integer pageSize) {
        AuthenticatedContract ac = getAuthenticatedContract();
        PaginatedMessages item = null;
        try {
            item = ac.messages(userId, page, pageSize);
        } catch (RetrofitError error) {
            item = new PaginatedMessages();
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Unlike the other methods, has no catch: a RetrofitError propagates to the caller, and the
     * raw Retrofit Response is returned. The last argument is always 0.
     */
    public Response markMessageAsRead(long userId, String messageId) {
        AuthenticatedContract ac = getAuthenticatedContract();
        return ac.markRead(userId, messageId, 0);
    }

    public Message getMessage(long userId, String messageId) {
        AuthenticatedContract ac = getAuthenticatedContract();
        Message m = null;
        try {
            m = ac.message(userId, messageId);
        } catch (RetrofitError error) {
            m = new Message();
            m.setErrorContent(error);
        }
        return m;
    }

    /**
     * The contract's return value is discarded, so the EmptyResponse only ever carries error
     * content, set on failure.
     */
    public EmptyResponse addFavorite(long userId, long itemId) {
        AuthenticatedContract ac = getAuthenticatedContract();
        EmptyResponse item = new EmptyResponse();
        try {
            ac.addFavorite(userId, itemId, 0);
        } catch (RetrofitError error) {
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * A null comment selects the two-argument contract call; any non-null comment, even an empty
     * one, uses the three-argument call.
     */
    public EmptyResponse deleteItem(long itemId, String securityKey, String comment) {
        AuthenticatedContract ac = getAuthenticatedContract();
        EmptyResponse response = new EmptyResponse();
        try {
            if (comment == null) {
                ac.deleteItem(itemId, securityKey);
            } else {
                ac.deleteItem(itemId, securityKey, comment);
            }
        } catch (RetrofitError error) {
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * Steps run in this order: fetch a posting session, reload the item with force, update it
     * locally, then post the renewal. A failed reload is returned as is, because getItem reports
     * errors inside the Item rather than throwing. A RetrofitError from the session fetch or the
     * renewal request is recorded on the plain APIResponse created first.
     */
    public APIResponse renewItem(long itemId, String securityKey) {
        APIResponse response = new APIResponse();
        try {
            ItemContract ic = getItemContract(null);
            String session = getPostingSession(ic);
            Item item = getItem(itemId, true);
            if (!item.isSuccess()) {
                return item;
            }
            // Contact email, security key, pending status and update time are set only on the
            // local Item. Only the fields added to parameters below are sent, and the modified
            // Item is what a successful call returns.
            item.setContactEmail(UserSession.getEmail());
            item.setSecurityKey(securityKey);
            item.setStatus(new Status("pending"));
            item.setUpdateDate(System.currentTimeMillis());

            AuthenticatedContract ac = getAuthenticatedContract();

            Parameters parameters = new Parameters();
            parameters.addField("title", item.getTitle());
            // Location is sent as the city's url; the category ids are converted to decimal
            // strings.
            parameters.addField("location", item.getLocation().getCity().getUrl());
            parameters.addField("category.id", String.valueOf(item.getCategory().getId()));
            parameters.addField("category.parentId", String.valueOf(item.getCategory().getParentId()));
            parameters.addField("email",  UserSession.getEmail());

            // When the server reports success, its response is replaced by the locally updated
            // item. When it does not, the server's own response is returned.
            response = ac.renewItem(itemId, securityKey, session, parameters);
            if (response.isSuccess()) {
                response = item;
            }
        } catch (RetrofitError error) {
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * The contract result is discarded; only a RetrofitError changes the returned EmptyResponse.
     */
    public EmptyResponse retrievePassword(String username, String email) {
        AuthenticatedContract ac = getAuthenticatedContract();
        EmptyResponse item = new EmptyResponse();
        try {
            ac.forgotPassword(username, email);
        } catch (RetrofitError error) {
            item.setErrorContent(error);
        }
        return item;
    }

    public EmptyResponse deleteFavorite(long userId, long itemId) {
        AuthenticatedContract ac = getAuthenticatedContract();
        EmptyResponse item = new EmptyResponse();
        try {
            // The third argument is always 0, as in addFavorite.
            ac.deleteFavorite(userId, itemId, 0);
        } catch (RetrofitError error) {
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Sends the session string and parameters unchanged; a failure yields a new PostedItem with
     * the error recorded.
     */
    public PostedItem addItem(String postingSession, Parameters params) {
        AuthenticatedContract ac = getAuthenticatedContract();
        PostedItem item = null;
        try {
            item = ac.addItem(postingSession, params);
        } catch (RetrofitError error) {
            item = new PostedItem();
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * Like addItem, but the item id and security key are sent as well.
     */
    public PostedItem editItem(long itemId, String securityKey, String postingSession, Parameters params) {
        AuthenticatedContract ac = getAuthenticatedContract();
        PostedItem item = null;
        try {
            item = ac.editItem(itemId, securityKey, postingSession, params);
        } catch (RetrofitError error) {
            item = new PostedItem();
            item.setErrorContent(error);
        }
        return item;
    }

    /**
     * A non-empty body that is not the literal "null", in any letter case, is parsed as an
     * ErrorResponse and marks the result with status -24. An empty body or "null" leaves the
     * default EmptyResponse. Any other exception, such as malformed JSON, sets status -65 and uses
     * the exception's message.
     */
    public EmptyResponse validatePost(String s, String category, Parameters params) {
        AuthenticatedContract ac = getAuthenticatedContract();
        EmptyResponse resp = new EmptyResponse();
        try {
            Response response = ac.validatePost(s, category, params);
            if (response.getBody().length() > 0) {
                // The body is cast to TypedByteArray to read its raw bytes, which are decoded with
                // the platform default charset.
                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                if (!responseString.equalsIgnoreCase("null")) {
                    Gson gson = new Gson();
                    ErrorResponse url_response = gson.fromJson(responseString, ErrorResponse.class);
                    resp.setErrors(url_response);
                    resp.setStatusCode(-24);
                }
            }
        } catch (RetrofitError error) {
            resp.setErrorContent(error);
        } catch (Exception e) {
            ErrorResponse error = new ErrorResponse();
            error.add(new com.norravia.olx.api.smaug.model.Error(e.getLocalizedMessage()));
            resp.setStatusCode(-65);
            resp.setStatusMessage(e.getLocalizedMessage());
        }
        return resp;
    }

    /**
     * Builds a new list on each call containing only "English".
     */
    public ArrayList<String> getLanguages(String filter) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("English");
        return list;
    }

    /**
     * The contract receives the arguments in its own order (item id, email, comment, tel1, name,
     * then the phone details), which differs from this method's parameter order. On failure the
     * status code is forced to 500 after setErrorContent, so callers see 500 whatever the
     * underlying error.
     */
    public MessageResponse replyToAd(long itemId, String comment, String name, String tel1, String email, String phoneBrand,
                                     String phoneModel, String phoneVersion) {
        ItemContract ic = getItemContract(null);
        MessageResponse response;
        try {
            response = ic.reply(itemId, email, comment, tel1, name, phoneBrand, phoneModel, phoneVersion);
        } catch (RetrofitError error) {
            response = new MessageResponse();
            response.setErrorContent(error);
            response.setStatusCode(500);

        }
        return response;
    }

    /**
     * Sends the password as given, while login sends an md5 hash; the stored token is not updated
     * by registration.
     */
    public User registerUser(String email, String password, String name, String phone, String location) {
        AuthenticatedContract ac = getAuthenticatedContract();
        User u = null;
        try {
            u = ac.registerUser(email, password, name, phone, location);
        } catch (RetrofitError error) {
            u = new User();
            u.setErrorContent(error);
        }
        return u;
    }

    /**
     * As in login, a successful call stores the returned user's token for later requests; email
     * and access token are sent unchanged.
     */
    public User loginFacebook(String email, String accessToken) {
        AuthenticatedContract ac = getAuthenticatedContract();
        User u = null;
        try {
            u = ac.loginFacebook(email, accessToken);
            this.token = u.getToken();
        } catch (RetrofitError error) {
            u = new User();
            u.setErrorContent(error);
        }
        return u;
    }

    /**
     * The token argument here is only a request value; it does not replace the stored token field.
     */
    public User registerFacebookUser(String email, String password, String location, String phone, String token) {
        AuthenticatedContract ac = getAuthenticatedContract();
        User u = null;
        try {
            u = ac.registerFacebook(email, password, location, phone, token);
        } catch (RetrofitError error) {
            u = new User();
            u.setErrorContent(error);
        }
        return u;
    }

    /**
     * The only call made through the system contract; failures yield a new EmptyResponse with the
     * error recorded.
     */
    public EmptyResponse sendPushInfo(Parameters params) {
        SystemContract ac = getSystemContract();
        EmptyResponse response;
        try {
            response = ac.sendPushInfo(params);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * fillLocallyInferredFields runs only after a successful fetch, using the caller's email; a
     * failed fetch returns a new object with no locally inferred fields.
     */
    public PaginatedConversations getAuthenticatedConversations(long userId, String userEmail, int page,
                                                                int size, String sort) {
        PaginatedConversations conversations;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            conversations = messagingContract.getConversationsForAuthenticated(userId, page,
                    size,
                    sort);
            conversations.fillLocallyInferredFields(userEmail);
        } catch (RetrofitError error) {
            conversations = new PaginatedConversations();
            conversations.setErrorContent(error);
        }
        return conversations;
    }

    /**
     * Only page, size, sort and requestParams are sent; itemParams and localParams are used after
     * the response, to fill locally inferred fields.
     */
    public PaginatedConversations getAnonymousConversations(int page, int size, String sort,
                                                            AnonymousConversationsParams requestParams, List<ItemData> itemParams, List<Conversation> localParams) {
        PaginatedConversations conversations;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            conversations = messagingContract.getConversationsForAnonymous(page, size, sort, requestParams);
            conversations.fillLocallyInferredFields(itemParams, localParams);
        } catch (RetrofitError error) {
            conversations = new PaginatedConversations();
            conversations.setErrorContent(error);
        }
        return conversations;
    }

    /**
     * The contract takes threadId before userId, the reverse of this method's parameter order.
     */
    public PaginatedMessages getAuthenticatedMessages(long userId, String threadId, int page, int size,
                                                      String sort) {
        PaginatedMessages messages;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            messages = messagingContract.getMessagesForAuthenticated(threadId, userId, page, size,
                    sort);
        } catch (RetrofitError error) {
            messages = new PaginatedMessages();
            messages.setErrorContent(error);
        }
        return messages;
    }

    /**
     * All arguments are forwarded, with threadId moved to the front.
     */
    public PaginatedMessages getAnonymousMessages(String userEmail, String threadId,
                                                  int page, int size, String sort, String type, String categoryText, String imageUrl) {
        PaginatedMessages messages;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            messages = messagingContract.getMessagesForAnonymous(threadId, userEmail, page, size, sort, type, categoryText, imageUrl);
        } catch (RetrofitError error) {
            messages = new PaginatedMessages();
            messages.setErrorContent(error);
        }
        return messages;
    }

    /**
     * Identifies the user by hash instead of by user id or email.
     */
    public PaginatedMessages getAuthenticatedMessagesByHash(String hash, int page, int size,
                                                            String sort) {
        PaginatedMessages messages;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            messages = messagingContract.getMessagesByHash(hash, page, size, sort);
        } catch (RetrofitError error) {
            messages = new PaginatedMessages();
            messages.setErrorContent(error);
        }
        return messages;
    }

    /**
     * Anonymous overload, keyed by email; the other markConversationAsRead overload takes a
     * numeric user id and a conversation id.
     */
    public EmptyResponse markConversationAsRead(String userEmail, String threadId,
                                                String type, String categoryText, String imageUrl, String name) {
        EmptyResponse response;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            response = messagingContract.markConversationAsReadForAnonymous(threadId,
                    userEmail,
                    type,
                    categoryText,
                    imageUrl,
                    name);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * The thread id is set on the response after the try block, so both successful and failed
     * results carry the thread it belongs to. Failures are also forced to status 500. Here userId
     * is a String, passed after threadId.
     */
    public MessagingEmptyResponse replyToConversation(String threadId, String name, ReplyMessageBody body, String userId, String type, String termText, String email) {
        MessagingContract mc = getMessagingContract();
        MessagingEmptyResponse response;
        try {
            response = mc.replyToConversationForAnonymous(
                    threadId,
                    userId,
                    name,
                    type,
                    termText,
                    email,
                    body);

        } catch (RetrofitError error) {
            response = new MessagingEmptyResponse();
            response.setErrorContent(error);
            response.setStatusCode(500);
        }
        response.setThreadId(threadId);
        return response;
    }

    /**
     * Authenticated overload: the contract receives threadId, then userId, then conversationId.
     */
    public EmptyResponse markConversationAsRead(long userId, String threadId, String conversationId) {
        EmptyResponse response;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            response = messagingContract.markConversationAsReadForAuthenticated(threadId, userId,
                    conversationId);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    public EmptyResponse markConversationAsReadByHash(String hash, String threadId) {
        EmptyResponse response;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            response = messagingContract.markConversationAsReadForAuthenticatedByHash(hash, threadId);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * Like the anonymous overload, the thread id is set on the result in both outcomes, and
     * failures get status 500.
     */
    public MessagingEmptyResponse replyToConversation(long userId, String threadId, String conversationId, ReplyMessageBody body) {
        MessagingContract mc = getMessagingContract();
        MessagingEmptyResponse response;
        try {
            response = mc.replyToConversationForAuthenticated(
                    threadId,
                    userId,
                    conversationId,
                    body);

        } catch (RetrofitError error) {
            response = new MessagingEmptyResponse();
            response.setErrorContent(error);
            response.setStatusCode(500);
        }
        response.setThreadId(threadId);
        return response;
    }

    /**
     * Failures get status 500, but unlike the other reply methods no thread id is set on the
     * result.
     */
    public MessagingEmptyResponse replyToConversationByHash(String hash, String threadId, ReplyMessageBody body) {
        MessagingContract mc = getMessagingContract();
        MessagingEmptyResponse response;
        try {
            response = mc.replyToConversationForAuthenticatedByHash(
                    hash,
                    threadId,
                    body);

        } catch (RetrofitError error) {
            response = new MessagingEmptyResponse();
            response.setErrorContent(error);
            response.setStatusCode(500);
        }
        return response;
    }

    /**
     * Failures yield a new UnreadConversationsResponse with the error recorded; no count is
     * computed locally.
     */
    public UnreadConversationsResponse getUnreadConversationsCount(long userId, String conversationId) {
        MessagingContract mc = getMessagingContract();
        UnreadConversationsResponse response;
        try {
            response = mc.getUnreadConversationsCount(userId, conversationId);
        } catch (RetrofitError error) {
            response = new UnreadConversationsResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * The contract receives hash first, then userId and threadId.
     */
    public EmptyResponse deleteConversationAuthenticated(long userId, String hash, String threadId) {
        EmptyResponse response;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            response = messagingContract.deleteConversationAuthenticated(hash, userId, threadId);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }

    /**
     * Anonymous deletion, keyed by email; threadId is moved to the front for the contract.
     */
    public EmptyResponse deleteConversation(String userEmail, String threadId, String type, String categoryText, String imageUrl, String name) {
        EmptyResponse response;
        MessagingContract messagingContract;
        messagingContract = getMessagingContract();
        try {
            response = messagingContract.deleteConversation(threadId, userEmail, type, categoryText, imageUrl, name);
        } catch (RetrofitError error) {
            response = new EmptyResponse();
            response.setErrorContent(error);
        }
        return response;
    }


    /**
     * The fourth argument is always true; failures return a new PaginatedItems with the error
     * recorded.
     */
    public PaginatedItems getFeaturedItems(String categoryId, String parameters, int size) {
        ItemContract ic = getItemContract(null);
        PaginatedItems featuredItems = null;
        try {
            featuredItems = ic.getFeaturedItems(categoryId, parameters, size, true);
        } catch (RetrofitError error) {
            featuredItems = new PaginatedItems();
            featuredItems.setErrorContent(error);
        }
        return featuredItems;
    }
}
