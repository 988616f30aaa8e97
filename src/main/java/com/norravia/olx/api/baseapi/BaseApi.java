/*
 * Base class for one Retrofit service with contract type T. It builds an OkHttp client with shared
 * timeouts and a disk cache per subclass, plus a Gson converter that skips annotated members and a
 * request hook. Calls in flight are tracked in a map keyed by CallId. The synchronized methods
 * register, cancel and remove entries, and each change sends a local broadcast with the number of
 * pending calls. The constructor must create the cache before setUrl, because generateService
 * passes that cache to the new client.
 */
package com.norravia.olx.api.baseapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.jarvis.ExcludedFromAPISerialization;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import unnamed.ApiProvider;
import unnamed.ItemCache;
import unnamed.GrogLog;

public abstract class BaseApi<T> {

    /**
     * This cache is given to each client that generateService builds; deleteCache replaces it.
     */
    private Cache cache;
    private OkHttpClient httpClient;
    protected T service;
    /**
     * Keying by CallId keeps at most one call per id: registering a duplicate cancels the earlier
     * one first.
     */
    private Map<CallId, BaseApiCall> ongoingCalls = new HashMap<>();
    private Class<T> contract;
    private ItemCache legacyCachingDb;

    private final static long DEFAULT_TIMEOUT = 10L;
    private static final long DEFAULT_CACHE_DIR_SIZE = 2 * 1024 * 1024; // 2 MB

    public BaseApi(String domain, Class<T> contract) {
        this.contract = contract;
        // This is the item cache whose entries invalidateCache clears by endpoint.
        legacyCachingDb = ApiProvider.getInstance().getItemCache();

        // This must run before setUrl; otherwise generateService would hand a null cache to the
        // client.
        initializeHttpCache(DEFAULT_CACHE_DIR_SIZE);

        setUrl(domain);
    }

    private void initializeHttpCache(long cacheSize) {
        // separate cache storage for each api
        String cacheDirPath = this.getClass().getSimpleName() + "Cache";
        File cacheDir = new File(LeChuckApplication.getInstance().getCacheDir(), cacheDirPath);
        cache = new Cache(cacheDir, cacheSize);
    }

    /**
     * The value is in seconds and applies to read, write and connect timeouts. It is called from
     * the base constructor through setUrl, so an override must not depend on subclass fields.
     */
    protected long getGeneralTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * Rebuilds the whole service. A client keeps the Cache it was built with until deleteCache
     * hands it a new one.
     */
    public void setUrl(String domain) {
        this.service = generateService(contract, domain);
    }

    private T generateService(Class<T> contract, String domain) {

        // Each call builds a new client and replaces this.httpClient. deleteCache updates only
        // this latest client.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(getGeneralTimeout(), TimeUnit.SECONDS);
        httpClient.setWriteTimeout(getGeneralTimeout(), TimeUnit.SECONDS);
        httpClient.setConnectTimeout(getGeneralTimeout(), TimeUnit.SECONDS);
        httpClient.setCache(cache);
        this.httpClient = httpClient;

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(domain);

        OkClient client = new OkClient(httpClient);

        // The interceptor passes every outgoing request to onRequest before it is sent.
        return builder.setClient(client)
                .setConverter(getConverter())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        onRequest(request);
                    }
                })
                .build()
                .create(contract);
    }

    /**
     * Fields or classes marked ExcludedFromAPISerialization are left out of serialized request
     * bodies. Parsing responses is not affected, since only a serialization strategy is added.
     */
    protected Converter getConverter() {
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(ExcludedFromAPISerialization.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return clazz.getAnnotation(ExcludedFromAPISerialization.class) != null;
            }
        }).create();
        return new GsonConverter(gson);
    }

    /**
     * This hook does nothing by default. Subclasses override it to change every request through
     * the facade.
     */
    protected void onRequest(RequestInterceptor.RequestFacade request) {}

    public T getService() {
        return service;
    }

    public boolean hasOngoingCall(CallId callId) {
        return ongoingCalls.containsKey(callId);
    }

    /**
     * Register a call
     */
    public synchronized <CT> BaseApiCall<CT> registerCall(CallId callId, CachePolicy cachePolicy, retrofit.Callback<CT> callback, Type responseClass) {
        // Delegates with null options and a custom timeout of 0.
        return this.registerCall(callId, cachePolicy, null, 0, callback, responseClass);
    }

    /**
     * Register a call for later cancellation
     */
    public synchronized <CT> BaseApiCall<CT> registerCall(CallId callId, CachePolicy cachePolicy, String options, long customTimeout, retrofit.Callback<CT> callback, Type responseClass) {
        GrogLog.logBaseApi("register-call", callId.toString());
        // The old call is canceled and removed before the new one is stored under the same id.
        if (ongoingCalls.containsKey(callId)) {
            GrogLog.logBaseApi("pre-existing call detected", callId.toString());
            cancelCall(callId);
        }

        BaseApiCall<CT> apiCall = new BaseApiCall<CT>(this, callId, cachePolicy, options, customTimeout, callback, responseClass);

        // With no callback, the call is canceled at once but is still stored and broadcast under
        // its id.
        if (callback == null) {
            apiCall.cancelCall();
        }

        ongoingCalls.put(callId, apiCall);
        // The broadcast is sent after the put, so the count includes the new call if it is
        // pending.
        sendConnectionsCountChangedBroadcast();
        return apiCall;
    }

    /**
     * Register a callback for an already registered(pending) call
     */
    public synchronized boolean registerCallback(CallId callId, Callback callback) {
        // Returns false when no call is registered under this id; the callback is then dropped.
        BaseApiCall apiCall = ongoingCalls.get(callId);
        if (apiCall != null) {
            apiCall.updateCallback(callback);
            sendConnectionsCountChangedBroadcast();
            GrogLog.logBaseApi("register-callback", callId.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Do not attempt to deliver any further callbacks for a specific caller
     */
    public synchronized boolean unregisterCallback(CallId callId) {
        BaseApiCall apiCall = ongoingCalls.get(callId);
        if (apiCall != null) {
            apiCall.removeCallback();
            sendConnectionsCountChangedBroadcast();
            GrogLog.logBaseApi("unregister-callback", callId.toString());
            return true;
        } else {
            return false;
        }
    }

    public synchronized void cancelCalls(Object object) {
        // The origin is the simple class name, which matches ids built with CallId(Object, ...).
        cancelCalls(object.getClass().getSimpleName());
    }

    public synchronized void cancelCalls(String origin) {
        // The keys are copied because cancelCall removes entries while this loop runs. Iterating
        // keySet directly would throw ConcurrentModificationException.
        Set<CallId> registeredCalls = new HashSet<CallId>(ongoingCalls.keySet());

        if (registeredCalls.isEmpty() == false) {
            GrogLog.logBaseApi("cancel-calls", origin);

            for (CallId callId : registeredCalls) {
                // TextUtils.equals treats two null origins as equal and never throws on null.
                if (TextUtils.equals(callId.getOrigin(), origin)) {
                    cancelCall(callId);
                }
            }
        } else {
            GrogLog.logBaseApiLevel("cancel-calls ignored", origin, Log.DEBUG);
        }
    }

    public synchronized void cancelCall(CallId callId) {
        BaseApiCall apiCall = ongoingCalls.get(callId);
        if (apiCall != null) {
            // The call is canceled, then removed, then the broadcast is sent, so the sent count no
            // longer includes it.
            apiCall.cancelCall();
            ongoingCalls.remove(callId);
            GrogLog.logBaseApiLevel("cancel-call", callId.toString(), Log.INFO);
            sendConnectionsCountChangedBroadcast();
        } else {
            GrogLog.logBaseApiLevel("cancel-call ignored", callId.toString(), Log.DEBUG);
        }
    }

    public synchronized void removeCall(CallId callId) {
        // Unlike cancelCall, this drops the entry without canceling the call.
        BaseApiCall apiCall = ongoingCalls.get(callId);
        if (apiCall != null) {
            ongoingCalls.remove(callId);
            GrogLog.logBaseApiLevel("remove-call done", callId.toString(), Log.DEBUG);
            sendConnectionsCountChangedBroadcast();
        } else {
            GrogLog.logBaseApiLevel("remove-call ignored", callId.toString(), Log.DEBUG);
        }
    }

    public synchronized int getActiveConnectionsCount() {
        int activeConnections = 0;
        for (BaseApiCall apiCall : ongoingCalls.values()) {
            // Entries still in the map that are not pending are not counted.
            if (apiCall.isPending()) {
                activeConnections++;
            }
        }
        return activeConnections;
    }

    public TypedInput generateJsonTypedInput(Object object) {
        // If serialization fails, the body stays this empty array instead of throwing. The content
        // type is application/json either way.
        byte[] bytes = new byte[0];
        try {
            Gson gson = new Gson();
            String objectJson = gson.toJson(object);
            bytes = objectJson.getBytes("UTF-8");
        } catch (Throwable e) {
            GrogLog.logError(e.toString());
        }
        return new TypedByteArray("application/json", bytes);
    }

    public void deleteCache() {
        try {
            // A failed delete is only logged; a new Cache over the same directory is still created
            // and given to the current client.
            cache.delete();
        } catch (Exception e) {
            GrogLog.logError(e.toString());
        }
        initializeHttpCache(DEFAULT_CACHE_DIR_SIZE);
        httpClient.setCache(cache);
    }

    public ItemCache getCachingDBHelper() {
        return legacyCachingDb;
    }

    public void invalidateCache(String endpoint) {
        legacyCachingDb.invalidate(endpoint);
    }

    private void sendConnectionsCountChangedBroadcast() {
        Context appContext = LeChuckApplication.getInstance();
        String connectionsAction = getConnectionsAction();

        Intent intent = new Intent();
        intent.setAction(connectionsAction);
        intent.setData(Uri.withAppendedPath(Uri.parse("://data/"), String.valueOf(System.currentTimeMillis())));
        // Callers are synchronized, and the lock is reentrant, so this count matches the map state
        // just changed.
        intent.putExtra("connections_count", getActiveConnectionsCount());
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * This is the broadcast action listeners filter on; each subclass supplies its own.
     */
    protected abstract String getConnectionsAction();

    /**
     * For example, an HTTP error with status 404 and reason "Not Found" gives "Retrofit Error:
     * HTTP - Status: 404 - Reason: Not Found", followed directly by the body text. A null error
     * gives "".
     */
    public static String getErrorString(RetrofitError retrofitError) {
        StringBuilder builder = new StringBuilder();

        if(retrofitError != null) {
            builder.append("Retrofit Error: ");
            if (retrofitError.getKind() != null) {
                builder.append(retrofitError.getKind().toString());
            }
            if (retrofitError.getResponse() != null) {
                builder.append(" - Status: ");
                builder.append(retrofitError.getResponse().getStatus());

                builder.append(" - Reason: ");
                builder.append(retrofitError.getResponse().getReason());
            }
            try {
                // The body is appended only when it is a TypedByteArray. A null response or
                // another body type throws, and the empty catch skips it.
                TypedByteArray responseBody = (TypedByteArray) retrofitError.getResponse().getBody();
                builder.append(new String(responseBody.getBytes()));
            } catch (Throwable t) { }
        }
        return builder.toString();
    }
}
