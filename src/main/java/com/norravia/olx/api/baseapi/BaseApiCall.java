package com.norravia.olx.api.baseapi;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CacheEntry;
import unnamed.GrogLog;
import unnamed.ItemCache;

/**
 * One registered call of a BaseApi. It is the Retrofit callback handed to the service, so the
 * response type comes from its type argument. requiresNetworkCall applies the cache policy on the
 * api's item cache (the cache key and lifetime in seconds given at registration): it answers from
 * the cache where the policy allows and tells the api whether the request must go out. A network
 * answer is stored under the key and passed on to the caller's callback, unless the call was
 * cancelled or its callback removed.
 */
public class BaseApiCall<T> implements Callback<T> {

    private final BaseApi api;
    private final CallId callId;
    private final CachePolicy cachePolicy;
    private final String cacheKey;
    private final long ttl;
    private final Type responseClass;
    private Callback<T> callback;
    private boolean pending;
    private boolean cancelled;

    public BaseApiCall(BaseApi api, CallId callId, CachePolicy cachePolicy, String cacheKey, long ttl, Callback<T> callback, Type responseClass) {
        this.api = api;
        this.callId = callId;
        this.cachePolicy = cachePolicy;
        this.cacheKey = cacheKey;
        this.ttl = ttl;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    /**
     * True when the request must be sent; the call is then pending until its answer arrives.
     * Answers found in the cache are delivered on the main thread.
     */
    public boolean requiresNetworkCall() {
        if (cancelled) {
            return false;
        }
        CacheEntry<T> entry = readCache();
        boolean fresh = entry != null && !entry.isExpired(0);
        boolean network;
        switch (cachePolicy) {
            case CACHE_ONLY:
                if (entry != null) {
                    deliver(entry.getValue());
                } else {
                    deliverFailure(RetrofitError.unexpectedError(cacheKey, new IllegalStateException("Nothing cached for " + cacheKey)));
                }
                network = false;
                break;
            case CACHE_ELSE_NETWORK:
            case CACHE_ELSE_NETWORK_ELSE_ANY_CACHE:
                network = !fresh;
                if (fresh) {
                    deliver(entry.getValue());
                }
                break;
            case ANY_CACHE_THEN_NETWORK:
                if (entry != null) {
                    deliver(entry.getValue());
                }
                network = true;
                break;
            case ANY_CACHE_ELSE_NETWORK:
                network = entry == null;
                if (entry != null) {
                    deliver(entry.getValue());
                }
                break;
            default:
                network = true;
                break;
        }
        pending = network;
        if (!network) {
            api.removeCall(callId);
        }
        return network;
    }

    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized void cancelCall() {
        cancelled = true;
        pending = false;
        callback = null;
    }

    public synchronized void updateCallback(Callback callback) {
        this.callback = callback;
    }

    public synchronized void removeCallback() {
        this.callback = null;
    }

    @Override
    public void success(T result, Response response) {
        Callback<T> target;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            pending = false;
            target = callback;
        }
        if (cacheKey != null && result != null) {
            try {
                api.getCachingDBHelper().putObject(cacheKey, result, ttl);
            } catch (Throwable t) {
                GrogLog.logError(t.toString());
            }
        }
        api.removeCall(callId);
        if (target != null) {
            target.success(result, response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Callback<T> target;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            pending = false;
            target = callback;
        }
        api.removeCall(callId);
        if (target == null) {
            return;
        }
        if (cachePolicy == CachePolicy.CACHE_ELSE_NETWORK_ELSE_ANY_CACHE || cachePolicy == CachePolicy.NETWORK_ELSE_ANY_CACHE) {
            CacheEntry<T> entry = readCache();
            if (entry != null) {
                target.success(entry.getValue(), null);
                return;
            }
        }
        target.failure(error);
    }

    private CacheEntry<T> readCache() {
        if (cacheKey == null || cachePolicy == CachePolicy.NETWORK_ONLY) {
            return null;
        }
        ItemCache cache = api.getCachingDBHelper();
        CacheEntry<T> entry = cache != null ? cache.<T>getEntry(cacheKey, responseClass) : null;
        return (entry != null && entry.getValue() != null) ? entry : null;
    }

    private void deliver(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Callback<T> target = callback;
                if (!cancelled && target != null) {
                    target.success(value, null);
                }
            }
        });
    }

    private void deliverFailure(final RetrofitError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Callback<T> target = callback;
                if (!cancelled && target != null) {
                    target.failure(error);
                }
            }
        });
    }
}
