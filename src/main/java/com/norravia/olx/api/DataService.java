/*
 * Runs a started and bound Android service that executes API requests on background threads and
 * returns the results as local broadcasts. A caller passes a ServiceArguments to
 * enqueueServiceCall. A NetworkTask then calls getAPIResponse, which reads a cache or calls the
 * network with retries according to the arguments' flags. It post-processes the result, writes it
 * to the in-memory or persistent cache, stores it in the responses map under its request id and
 * broadcasts it. The responses map and the connection counter are guarded by the service's own
 * monitor, while the broadcast action is kept per thread. onStartCommand must run before any
 * request or cache method, because it creates the executor, the map and both caches.
 */
package com.norravia.olx.api;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norravia.olx.api.smaug.LegacySmaugApi;
import com.norravia.olx.api.smaug.arguments.CategoriesArguments;
import com.norravia.olx.api.smaug.arguments.ConversationArguments;
import com.norravia.olx.api.smaug.arguments.ConversationsArguments;
import com.norravia.olx.api.smaug.arguments.DeleteConversationArguments;
import com.norravia.olx.api.smaug.arguments.DeleteItemArguments;
import com.norravia.olx.api.smaug.arguments.FeaturedItemsArguments;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.arguments.ItemsEditFieldsArguments;
import com.norravia.olx.api.smaug.arguments.ItemsFieldsArguments;
import com.norravia.olx.api.smaug.arguments.ItemsSubfieldsArguments;
import com.norravia.olx.api.smaug.arguments.MessagesArguments;
import com.norravia.olx.api.smaug.arguments.MessagingMarkAsReadArguments;
import com.norravia.olx.api.smaug.arguments.MessagingReplyArguments;
import com.norravia.olx.api.smaug.arguments.ModifyFavoriteArguments;
import com.norravia.olx.api.smaug.arguments.MyAdsArguments;
import com.norravia.olx.api.smaug.arguments.MyFavoritesArguments;
import com.norravia.olx.api.smaug.arguments.PostingSessionArguments;
import com.norravia.olx.api.smaug.arguments.PushInfoArguments;
import com.norravia.olx.api.smaug.arguments.RegistrationArguments;
import com.norravia.olx.api.smaug.arguments.RegistrationFacebookArguments;
import com.norravia.olx.api.smaug.arguments.RelatedAdsArguments;
import com.norravia.olx.api.smaug.arguments.ReplyToAdArguments;
import com.norravia.olx.api.smaug.arguments.RepublishItemArguments;
import com.norravia.olx.api.smaug.arguments.UnreadConversationsArguments;
import com.norravia.olx.api.smaug.arguments.ValidateArguments;
import com.norravia.olx.api.smaug.model.messaging.AnonymousConversationsParams;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.api.smaug.model.messaging.MessagingEmptyResponse;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import unnamed.CacheStore;
import unnamed.CrashReporter;
import unnamed.GrogLog;
import unnamed.ItemCache;
import unnamed.ItemData;
import unnamed.ConnectionChecker;
import unnamed.MessagingCache;
import unnamed.MessagingReplySender;
import unnamed.UserSession;

/**
 * The unchecked suppression covers the generic cast in loadCache and the raw List that
 * getConversations appends to a typed conversation list.
 */
@SuppressWarnings("unchecked")
public class DataService extends Service {

    /**
     * Fixed pause between network attempts in getDataFromNetwork. It does not grow with the retry
     * count, so every qualifying failure waits the same 2000 ms.
     */
    private static final long BASE_WAIT_TIME = 2000; //ms
    /**
     * Returned by onBind so that bound clients can reach this instance through
     * DataBinder.getService.
     */
    private final IBinder mBinder = new DataBinder();
    /**
     * Set to true only in onDestroy. The hourly timer checks it and stops rescheduling itself once
     * the service is gone.
     */
    private boolean outOfService = false;
    /**
     * Created in onStartCommand and shut down in onDestroy. As a cached thread pool it can run
     * several NetworkTasks at once, each on its own thread.
     */
    private ExecutorService executor;
    /**
     * Holds the latest response per request id. NetworkTask writes it, firePendingResponses reads
     * it and removeResponse is the only removal; every access synchronizes on the service
     * instance.
     */
    private HashMap<String, APIResponse> responses;
    /**
     * In-memory cache. It is used unless the arguments ask for the persistent store, and
     * handleNotAllowToShowCache reads only from this one.
     */
    private ItemCache cachingDb;
    private CacheStore offlineDb;
    /**
     * Number of network calls in flight. It is only changed inside synchronized(this) blocks, and
     * each change is broadcast immediately.
     */
    private int connections = 0;
    /**
     * Broadcast action for the request running on the current thread. getAPIResponse sets
     * "message", and getDataFromNetwork switches it to "network" when the device is offline
     * mid-loop. This works only because each NetworkTask runs the request and its broadcast on one
     * thread.
     */
    private final ThreadLocal<String> currentAction = new ThreadLocal<String>();
    /**
     * Handle to the pending hourly timer. It is replaced on each reschedule and cancelled in
     * onDestroy.
     */
    private volatile ScheduledFuture<?> timingCall;
    private LegacySmaugApi legacySmaugApi;
    /**
     * Static single-thread scheduler shared by every instance of the service; nothing here shuts
     * it down.
     */
    private final static ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    /**
     * Read without taking the lock that guards the counter's updates.
     */
    public int getConnections() {
        return connections;
    }

    /**
     * Convenience overload that sends no second extra ("data1" is null).
     */
    public static void sendBroadcast(final Context context, final String action, final Serializable data) {
        DataService.sendBroadcast(context, action, data, null);
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers inside this app get the intent. The
     * data Uri appends the current time in milliseconds, so each intent carries distinct data: at
     * time 1234 it becomes "://data/1234". Receivers read the payloads from the "data" and "data1"
     * extras.
     */
    public static void sendBroadcast(final Context context, final String action, final Serializable data, final Serializable data1) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(Uri.withAppendedPath(Uri.parse("://data/"), String.valueOf(System.currentTimeMillis())));
        intent.putExtra("data", data);
        intent.putExtra("data1", data1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sets up every per-instance field, so enqueueServiceCall and the cache helpers fail if
        // they run before this. Each start call creates a new executor and an empty responses map.
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        GrogLog.logServiceBind("DataService is initializing", "");
        executor = Executors.newCachedThreadPool();
        responses = new HashMap<String, APIResponse>();
        cachingDb = ApiProvider.getInstance().getItemCache();
        offlineDb = ApiProvider.getInstance().getCacheStore();
        scheduleTimingCalls(this);
        return START_NOT_STICKY;
    }

    // Re-runs itself every hour while online
    private void scheduleTimingCalls(final DataService service) {
        // When the new-chat experiment is enabled, no timer is scheduled at all. Otherwise each
        // run, if the service is alive and online, hands the service to MessagingReplySender and
        // schedules the next run. If the device is offline when the timer fires, the chain ends
        // until scheduleTimingCalls is called again.
        if (!ApptimizeExperiments.isNewChatEnabled()) {

            final Runnable beeper = new Runnable() {
                @Override
                public void run() {
                    if (!service.isOutOfService() && ConnectionChecker.isOnline()) {
                        MessagingReplySender.setDataService(service);
                        scheduleTimingCalls(service);
                    }
                }
            };
            // Cancelling with false never interrupts a running beeper. This keeps at most one
            // pending timer per service, even when this call comes from inside the beeper itself.
            if (timingCall != null) {
                timingCall.cancel(false);
            }
            // 60 * 60 seconds, so the beeper fires one hour after scheduling.
            timingCall = worker.schedule(beeper, 60 * 60, TimeUnit.SECONDS);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task from recents stops the service, which leads to onDestroy.
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The out-of-service flag is set before the timer is cancelled, so a beeper already
        // running will not reschedule. executor.shutdown lets queued tasks finish but rejects new
        // ones, so a later enqueueServiceCall throws RejectedExecutionException.
        super.onDestroy();
        outOfService = true;
        GrogLog.logServiceBind("DataService is out of service", "from an OS call");
        if (timingCall != null) {
            timingCall.cancel(false);
        }
        executor.shutdown();
    }

    public boolean isOutOfService() {
        return outOfService;
    }

    /**
     * Returns at once. The result arrives later as a broadcast and as an entry in the responses
     * map.
     */
    public void enqueueServiceCall(ServiceArguments args) {
        executor.execute(new NetworkTask(args));
    }

    /**
     * Untimed write to the in-memory cache with any exception printed and swallowed. It is
     * unrelated to the private saveCache predicate below.
     */
    public void saveCache(final Serializable object, final String cacheKey) {
        try {
            cachingDb.put(cacheKey, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one in-memory entry. Failures are printed and ignored, so a missing key is harmless.
     */
    public void deleteCache(final String cacheKey) {
        try {
            cachingDb.remove(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a miss or on any exception. Because T is erased, the cast does not check the
     * type here, so a wrong T fails at the caller's assignment instead.
     */
    public <T> T loadCache(final String cacheKey, final Type type) {
        T result = null;
        try {
            result = (T) cachingDb.get(cacheKey, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes the response out of the map and returns null if the id is unknown, so a second call
     * for the same id also returns null.
     */
    public APIResponse removeResponse(String requestId) {
        synchronized (this) {
            return responses.remove(requestId);
        }
    }

    /**
     * Resend all pending responses.
     */
    public void firePendingResponses() {
        // The values are copied under the lock and broadcast outside it, so receivers can call
        // removeResponse without blocking on the monitor. Every resend uses the action "message"
        // whatever the original action was, and any exception is silently dropped.
        try {
            final List<APIResponse> pending;
            synchronized (this) {
                pending = new ArrayList<APIResponse>(responses.values());
            }
            for (APIResponse re : pending) {
                sendBroadcast(getApplicationContext(), "message", re);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * Unit of work submitted to the executor. It carries one request from execution to storage to
     * broadcast.
     */
    public class NetworkTask implements Runnable {

        private final ServiceArguments args;

        public NetworkTask(ServiceArguments args) {
            this.args = args;
        }

        @Override
        public void run() {
            // Blocks this pool thread through any cache lookup, network attempts and retry sleeps.
            APIResponse response = getAPIResponse(args);
            synchronized (DataService.this) {
                // Stored before broadcasting so that a receiver can already fetch it with
                // removeResponse. A later response with the same request id replaces the earlier
                // one.
                responses.put(response.getRequestId(), response);
            }
            // Reads the action that getAPIResponse left on this same thread: "message", or
            // "network" if connectivity was lost during retries.
            DataService.sendBroadcast(getApplicationContext(), currentAction.get(), response);
        }
    }

    /**
     * The incoming response is ignored on the cache-first path and passed through only to
     * handleNotAllowToShowCache. The request id is set here on whichever response comes back.
     */
    private APIResponse getData(APIResponse response, ServiceArguments args) {
        if (args.isAllowShowCache()) {
            response = handleAllowToShowCache(args);
        } else {
            response = handleNotAllowToShowCache(response, args);
        }
        response.setRequestId(args.getRequestId());
        GrogLog.logDataService("answering", response.getLogMessage());
        return response;
    }

    /**
     * Cache-first strategy. It looks in the persistent or in-memory store with the arguments' TTL
     * and pre-processes a hit. On a miss it returns an empty response if the request is
     * offline-only, and otherwise goes to the network. It consults a cache whether or not useCache
     * is set.
     */
    private APIResponse handleAllowToShowCache(ServiceArguments args) {
        APIResponse response;
        APIResponse cached;
        if (args.isUsePersistentCache()) {
            cached = offlineDb.get(args.getCacheKey(), args.getType(), args.getTTL());
        } else {
            cached = cachingDb.get(args.getCacheKey(), args.getType(), args.getTTL());
        }
        if (cached != null) {
            GrogLog.logDataService("(Allow Cache) retrieving from DB", args.getLogMessage());
            response = args.preProcess(cached);
        } else if (args.isOfflineOnly()) {
            GrogLog.logDataService("(Allow Cache) retrieving from NOWHERE", args.getLogMessage());
            response = new APIResponse();
        } else {
            GrogLog.logDataService("(Allow Cache) retrieving from NET", args.getLogMessage());
            response = getDataFromNetwork(args);
        }
        return response;
    }

    /**
     * Starts from a placeholder with status -77, so the first canRetryRequest check decides
     * whether any attempt is made. If the device is not connected at entry, the loop never runs
     * and the placeholder comes back with the action still "message". The loop ends on success, a
     * fatal response, lost connectivity or exhausted retries.
     */
    private APIResponse getDataFromNetwork(ServiceArguments args) {
        APIResponse response = new APIResponse();
        response.setStatusCode(-77);
        while (canRetryRequest(response, args)) {
            args.incrementRetries();
            if (ConnectionChecker.isConnected()) {
                // The counter changes and its broadcast share one lock, so broadcasts go out in
                // the same order as the changes. For example, two parallel calls produce 1, 2, 1,
                // 0.
                synchronized (this) {
                    connections++;
                    broadcastConnectionAmount(args.getProgressStyle());
                }
                response = getNetworkAPIResponse(args);
                synchronized (this) {
                    connections--;
                    broadcastConnectionAmount(args.getProgressStyle());
                }
            } else {
                // The device went offline between the loop check and this attempt. Switching the
                // thread's action to "network" makes NetworkTask broadcast the result under that
                // action.
                currentAction.set("network");
                response = new APIResponse();
                response.setStatusCode(-77);
            }
            // The wait check does not look at whether another attempt is allowed. With two allowed
            // attempts that both fail non-fatally, there are two sleeps of 2000 ms, the second one
            // after the last attempt.
            if (shouldWaitForRetry(response, args)) {
                try {
                    Thread.sleep(BASE_WAIT_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Fixed order: set the action, fetch, reset retries so the arguments can be reused, stamp the
     * update time, id and action, post-process, then maybe cache. Caching after postProcess means
     * later cache hits return the post-processed form. Callers may also run this synchronously on
     * their own thread.
     */
    public APIResponse getAPIResponse(final ServiceArguments args) {
        APIResponse response = new APIResponse();
        currentAction.set("message");
        response = getData(response, args);
        args.resetRetries();
        response.setUpdateDate(System.currentTimeMillis());
        response.setRequestId(args.getRequestId());
        response.setAction(currentAction.get());
        response = args.postProcess(response);
        // Only fresh, successful responses from requests that use the cache are stored. The store
        // is chosen by isUsePersistentCache, with the arguments' TTL.
        if (saveCache(response, args)) {
            if (args.isUsePersistentCache()) {
                offlineDb.put(args.getCacheKey(), response, args.getTTL());
            } else {
                cachingDb.put(args.getCacheKey(), response, args.getTTL());
            }
        }
        return response;
    }

    /**
     * Decides whether to sleep before the next attempt: only for a non-successful, non-fatal
     * response. A NullPointerException from either check is reported and treated as "don't wait",
     * and failures of the reporter itself are ignored.
     */
    private boolean shouldWaitForRetry(APIResponse response, ServiceArguments args) {
        boolean shouldRetry = false;
        try {
            if (!response.isSuccess() && !ConnectionChecker.isFatalResponse(response)) {
                shouldRetry = true;
            }
        } catch (NullPointerException npe) {
            try {
                CrashReporter.logMessage(args.getLogMessage());
                CrashReporter.logException(npe);
            } catch (Exception e) {

            }
        }
        return shouldRetry;
    }

    /**
     * All four conditions must hold to make another attempt. Unlike shouldWaitForRetry, a
     * NullPointerException here is not caught and reaches NetworkTask.
     */
    private boolean canRetryRequest(APIResponse response, ServiceArguments args) {
        return ConnectionChecker.isConnected() && args.canRetry() &&
                !response.isSuccess() && !ConnectionChecker.isFatalResponse(response);
    }

    /**
     * Network-first strategy that accepts a fresh in-memory hit. If useCache is false, the
     * caller's new empty response is tested. If it is true, a hit or an empty response is tested.
     * The network is called unless the tested response is cached and not expired, so an expired
     * hit, for example, still goes to the network.
     */
    private APIResponse handleNotAllowToShowCache(APIResponse response, ServiceArguments args) {
        if (args.useCache()) {
            APIResponse cached = cachingDb.get(args.getCacheKey(), args.getType(), args.getTTL());
            if (cached != null) {
                GrogLog.logDataService("retrieving from DB", args.getLogMessage());
                response = args.preProcess(cached);
            } else {
                GrogLog.logDataService("retrieving from NOWHERE", args.getLogMessage());
                response = new APIResponse();
            }
        }
        if (!response.isCache() || response.isExpired()) {
            GrogLog.logDataService("retrieving from NET", args.getLogMessage());
            response = getDataFromNetwork(args);
        }
        return response;
    }

    /**
     * True only for a response that did not come from the cache, whose request uses the cache and
     * that succeeded.
     */
    private boolean saveCache(final APIResponse response, final ServiceArguments args) {
        return !response.isCache() && args.useCache() && response.isSuccess();
    }

    /**
     * Binder handed to bound clients so they can call this service's public methods directly.
     */
    public class DataBinder extends Binder {
        public DataService getService() {
            return DataService.this;
        }
    }

    /**
     * Sends the progress style as "data" and the current counter, boxed as an Integer, as "data1".
     * The callers hold the service lock while this runs.
     */
    private void broadcastConnectionAmount(final ProgressStyle style) {
        sendBroadcast(getApplicationContext(), "dataservice_connections", style, connections);
    }

    /**
     * Dispatches on the runtime type of the arguments; the first matching instanceof wins, so the
     * order matters if one arguments class extends another. An unmatched type returns a blank
     * APIResponse. Any exception or a null result becomes the status-94 error response.
     */
    private APIResponse getNetworkAPIResponse(ServiceArguments args) {
        APIResponse response = new APIResponse();
        // Fetched again on every call and stored in a field shared by all pool threads. The
        // handler methods below read that field rather than a local.
        legacySmaugApi = ApiProvider.getInstance().getLegacySmaugApi();
        try {
            if (args instanceof CategoriesArguments) {
                response = categoriesCall((CategoriesArguments) args);
            } else if (args instanceof ItemsArguments) {
                response = itemsCall(args);
            } else if (args instanceof ItemArguments) {
                response = itemCall((ItemArguments) args);
            } else if (args instanceof ModifyFavoriteArguments) {
                response = modifyFavoriteCall((ModifyFavoriteArguments) args);
            } else if (args instanceof ReplyToAdArguments) {
                response = replyToAdCall((ReplyToAdArguments) args);
            } else if (args instanceof ItemsFieldsArguments) {
                response = getItemsFields((ItemsFieldsArguments) args);
            } else if (args instanceof MyAdsArguments) {
                response = getMyAdsCall((MyAdsArguments) args);
            } else if (args instanceof MyFavoritesArguments) {
                response = getMyFavoritesCall((MyFavoritesArguments) args);
            } else if (args instanceof DeleteItemArguments) {
                response = deleteItemCall((DeleteItemArguments) args);
            } else if (args instanceof RepublishItemArguments) {
                response = republishItemCall((RepublishItemArguments) args);
            } else if (args instanceof ItemsSubfieldsArguments) {
                response = getItemsSubfields((ItemsSubfieldsArguments) args);
            } else if (args instanceof ItemsEditFieldsArguments) {
                response = getItemsEditFields((ItemsEditFieldsArguments) args);
            } else if (args instanceof ValidateArguments) {
                response = validatePost((ValidateArguments) args);
            } else if (args instanceof RegistrationArguments) {
                response = registerUser((RegistrationArguments) args);
            } else if (args instanceof RegistrationFacebookArguments) {
                response = registerFacebookUser((RegistrationFacebookArguments) args);
            } else if (args instanceof PostingSessionArguments) {
                response = getPostingSession();
            } else if (args instanceof PushInfoArguments) {
                response = sendPushInfo((PushInfoArguments) args);
            } else if (args instanceof ConversationsArguments) {
                response = getConversations((ConversationsArguments) args);
            } else if (args instanceof ConversationArguments) {
                response = getConversationByHash((ConversationArguments) args);
            } else if (args instanceof MessagesArguments) {
                response = getMessages((MessagesArguments) args);
            } else if (args instanceof MessagingReplyArguments) {
                response = replyToConversation((MessagingReplyArguments) args);
            } else if (args instanceof MessagingMarkAsReadArguments) {
                response = markConversationAsRead((MessagingMarkAsReadArguments) args);
            } else if (args instanceof UnreadConversationsArguments) {
                response = getUnreadConversations((UnreadConversationsArguments) args);
            } else if (args instanceof RelatedAdsArguments) {
                response = getRelatedAds((RelatedAdsArguments) args);
            } else if (args instanceof DeleteConversationArguments) {
                response = deleteConversation((DeleteConversationArguments) args);
            } else if (args instanceof FeaturedItemsArguments) {
                response = getFeaturedItems((FeaturedItemsArguments) args);
            }
        } catch (Exception e) {
            response = setErrorResponse();
            e.printStackTrace();
        }
        return response != null ? response : setErrorResponse();
    }

    private APIResponse getFeaturedItems(FeaturedItemsArguments args) {
        return legacySmaugApi.getFeaturedItems(args.getCountryUrl(), args.getCategoryId(), args.getPageSize());
    }

    private APIResponse getRelatedAds(RelatedAdsArguments args) {
        return legacySmaugApi.getRelatedAds(args.getItemId(), args.getPageSize(),
                args.getOffset(), args.getLocationUrl());
    }

    private APIResponse getUnreadConversations(UnreadConversationsArguments args) {
        return legacySmaugApi.getUnreadConversationsCount(args.getUserId(), args.getLocationUrl());
    }

    /**
     * Chooses the call by priority: deep-link hash first, then a logged-in user, then anonymous
     * identifiers. The request's data is copied onto whatever response comes back, so receivers
     * can tell which reply it answers.
     */
    private APIResponse replyToConversation(MessagingReplyArguments args) {
        final MessagingEmptyResponse resp;
        if (!TextUtils.isEmpty(args.getDeeplinkHash())) {
            resp = legacySmaugApi.replyToConversationByHash(args.getDeeplinkHash(), args.getLocationUrl(), args.getBody());
        } else if (args.getUser() != null) {
            resp = legacySmaugApi.replyToConversation(args.getUserId(), args.getThreadId(), args.getLocationUrl(), args.getBody());
        } else {
            resp = legacySmaugApi.replyToConversation(args.getThreadId(), args.getLocationUrl(), args.getBody(),
                    args.getAnonymousEmail(), args.getUpsightId(), args.getUrbanAirshipId(), args.getGoogleAdvertisingId());

        }
        resp.setArgumentData(args.getUser(), args.getAnonymousEmail(), args.getThreadId(), args.getLocationUrl(), args.getBody(), args.getUrbanAirshipId(), args.getAppId());
        return resp;
    }

    /**
     * The priority here is user first, then deep-link hash, then anonymous; replyToConversation
     * checks the hash before the user.
     */
    private APIResponse markConversationAsRead(MessagingMarkAsReadArguments args) {
        if (args.getUser() != null) {
            return legacySmaugApi.markConversationAsRead(args.getUserId(), args.getThreadId(), args.getLocationUrl());
        } else if (!TextUtils.isEmpty(args.getDeeplinkHash())) {
            return legacySmaugApi.markConversationAsReadByHash(args.getDeeplinkHash(), args.getLocationUrl());
        } else {
            return legacySmaugApi.markConversationAsRead(args.getAnonymousEmail(), args.getThreadId(), args.getLocationUrl(),
                    args.getUpsightId(), args.getUrbanAirshipId(), args.getGoogleAdvertisingId());
        }
    }

    @SuppressWarnings("PMD.NPathComplexity")
    private APIResponse getConversations(ConversationsArguments args) {
        // Because this is set to false here, the check before fetchAllConversations is always
        // true, so every successful result fetches all pages.
        args.setGetOnlyOnePage(false);
        APIResponse resp = null;
        List hashes = new ArrayList();
        // The logged-in path leaves hashes as the empty list; only the anonymous path fills it
        // from the cache.
        if (args.getUser() != null) {
            resp = legacySmaugApi.getAuthenticatedConversations(args.getUserId(), args.getEmail(),
                    args.getPageSize(), args.getOffset(), args.getLocationUrl());
        } else {
            final List<ItemData> adsWithContactEmail = MessagingCache.getAdsWithContactEmail(this);
            final List<Conversation> conversations = MessagingCache.loadBuyerThreads().getConversations();
            hashes = MessagingCache.getBuyerHashes();
            // Stored buyer hashes are appended to the locally saved buyer threads, so the
            // anonymous request covers both.
            conversations.addAll(hashes);
            final AnonymousConversationsParams params = new AnonymousConversationsParams(
                    adsWithContactEmail, conversations, args.getContactEmail(),
                    args.getUpsightId(), args.getUrbanAirshipId(), args.getGoogleAdvertisingId());
            // With no local threads and no ads carrying a contact email, the network is skipped
            // and an empty successful-looking page with count 0 is returned.
            if (conversations.size() > 0 || adsWithContactEmail.size() > 0) {
                resp = legacySmaugApi.getAnonymousConversations(args.getPageSize(), args.getOffset(),
                        args.getLocationUrl(), params, adsWithContactEmail, conversations);
            } else {
                resp = new PaginatedConversations();
                ((PaginatedConversations) resp).setCount(0);
                ((PaginatedConversations) resp).setConversations(new ArrayList<Conversation>());
            }
        }
        //Post processing
        if (resp.isSuccess() && (resp instanceof PaginatedConversations)) {
            PaginatedConversations pcs = (PaginatedConversations) resp;
            // Every conversation from the server is marked synced before all pages are gathered
            // and saved.
            markAsSynced(pcs);
            if (!args.isGetOnlyOnePage()) {
                resp = MessagingCache.fetchAllConversations(pcs, args, this, hashes);
            }
            // The cache destination depends on the current session user, not on the user in the
            // arguments.
            if (UserSession.getCurrentUser() != null) {
                MessagingCache.saveCachedConversations((PaginatedConversations) resp);
            } else {
                MessagingCache.saveBuyerHashes((PaginatedConversations) resp);
            }
        }
        return resp;
    }

    /**
     * Looks up one conversation by hash through the anonymous endpoint, also sending the locally
     * stored threads and ads. Unlike getConversations, it never fetches further pages.
     */
    private APIResponse getConversationByHash(ConversationArguments args) {
        final AnonymousConversationsParams params = new AnonymousConversationsParams(args.getHash());
        final List<ItemData> adsWithContactEmail = MessagingCache.getAdsWithContactEmail(this);
        final List<Conversation> conversations = MessagingCache.loadBuyerThreads().getConversations();
        APIResponse resp = legacySmaugApi.getAnonymousConversations(args.getPageSize(), args.getOffset(),
                args.getLocationUrl(), params, adsWithContactEmail, conversations);

        //Post processing
        if (resp.isSuccess() && (resp instanceof PaginatedConversations)) {
            PaginatedConversations pcs = (PaginatedConversations) resp;
            markAsSynced(pcs);
            if (UserSession.getCurrentUser() != null) {
                MessagingCache.saveCachedConversations(pcs);
            } else {
                MessagingCache.saveBuyerHashes(pcs);
            }
        }
        return resp;
    }

    /**
     * Chooses the call by priority: user, then deep-link hash, then anonymous identifiers. The
     * casts assume each call returns PaginatedMessages; any other type throws, and the dispatcher
     * turns that into status 94.
     */
    private APIResponse getMessages(MessagesArguments args) {
        APIResponse resp;
        if (args.getUser() != null) {
            resp = legacySmaugApi.getAuthenticatedMessages(args.getUserId(), args.getThreadId(),
                    args.getPageSize(), args.getOffset(), args.getLocationUrl());
        } else if (args.getDeeplinkHash() != null) {
            resp = legacySmaugApi.getAuthenticatedMessagesByHash(args.getDeeplinkHash(),
                    args.getPageSize(), args.getOffset(), args.getLocationUrl());
        } else {
            resp = legacySmaugApi.getAnonymousMessages(args.getAnonymousEmail(), args.getThreadId(),
                    args.getPageSize(), args.getOffset(), args.getLocationUrl(), args.getUpsightId(), args.getUrbanAirshipId(), args.getGoogleAdvertisingId());
        }
        if (((PaginatedMessages) resp).getMessages() != null) {
            completeMessagesInformation(((PaginatedMessages) resp).getMessages());
        }
        // Unless only one page is requested, MessagingCache gathers the remaining pages starting
        // from this one.
        if (!args.isGetOnlyOnePage()) {
            resp = MessagingCache.fetchMessages(((PaginatedMessages) resp), args, this);
        }
        return resp;
    }

    /**
     * Builds the error result with status 94, used when a handler throws or returns null.
     */
    private APIResponse setErrorResponse() {
        APIResponse r = new APIResponse();
        r.setStatusCode(94);
        return r;
    }

    /**
     * A logged-in user is identified by the numeric user id; an anonymous one by email plus the
     * tracking identifiers.
     */
    private APIResponse deleteConversation(DeleteConversationArguments args) {
        String threadId = args.getThreadId();
        String locationUrl = args.getLocationUrl();
        if (args.getUser() != null) {
            return legacySmaugApi.deleteConversationAuthenticated(Long.valueOf(args.getUser().getUserId()).longValue(), threadId, locationUrl);
        } else {
            return legacySmaugApi.deleteConversation(args.getEmail(), threadId, locationUrl, args.getUpsightId(), args.getUrbanAirshipId(), args.getGoogleAdvertisingId());
        }
    }

    /**
     * Deletes the item with the caller's security key and the given reason.
     */
    private APIResponse deleteItemCall(DeleteItemArguments args) {
        long id = args.getItemId();
        String userToken = args.getSecurityKey();
        String reason = args.getReason();
        APIResponse apiResponse = legacySmaugApi.deleteItem(id, userToken, reason);
        return apiResponse;
    }

    private APIResponse republishItemCall(RepublishItemArguments args) {
        long id = args.getItemId();
        String userToken = args.getSecurityKey();
        APIResponse apiResponse = legacySmaugApi.renewItem(id, userToken);
        return apiResponse;
    }

    /**
     * Offset comes from the arguments while the page size is a class-wide value, so every page has
     * the same size.
     */
    private APIResponse getMyAdsCall(MyAdsArguments args) {
        long userId = args.getUserId();
        int offset = args.getOffset();
        int pageSize = MyAdsArguments.getPageSize();
        APIResponse apiResponse = legacySmaugApi
                .getItems(userId, offset, pageSize);
        return apiResponse;
    }

    private APIResponse getMyFavoritesCall(MyFavoritesArguments args) {
        long userId = args.getUserId();
        int offset = args.getOffset();
        int pageSize = MyFavoritesArguments.getPageSize();
        APIResponse apiResponse = legacySmaugApi.getFavorites(userId, offset,
                pageSize);
        return apiResponse;
    }

    /**
     * The cached copy of the item is evicted before the network call, even if that call then
     * fails, so a later item read goes to the network. An action of 1 adds the favorite; any other
     * value deletes it.
     */
    private APIResponse modifyFavoriteCall(ModifyFavoriteArguments args) {
        long userId = args.getUserId();
        long itemId = args.getItemId();
        int action = args.getAction();
        ItemArguments itemArgs = new ItemArguments(itemId);
        cachingDb.remove(itemArgs.getCacheKey());
        APIResponse apiResponse = (action == 1) ? legacySmaugApi
                .addFavorite(userId, itemId) : legacySmaugApi.deleteFavorite(
                userId, itemId);
        return apiResponse;
    }

    /**
     * Copies the caller's message UUID onto the response so receivers can match it to the outgoing
     * message.
     */
    private APIResponse replyToAdCall(ReplyToAdArguments args) {
        long itemId = args.getItemId();
        String fromName = args.getName();
        String fromEmail = args.getEmail();
        String message = args.getMessage();
        String upsightId = args.getUpsightId();
        String urbanAirShipWarmLeadId = args.getUrbanAirshipId();
        String googleAdvertisingId = args.getGoogleAdvertisingId();
        String phone = args.getPhone();

        MessageResponse apiResponse = legacySmaugApi.replyToAd(itemId,
                fromEmail, phone, fromName, message, upsightId, urbanAirShipWarmLeadId, googleAdvertisingId);
        apiResponse.setMessageUUID(args.getMessageUUID());
        return apiResponse;
    }

    private APIResponse categoriesCall(CategoriesArguments args) {
        String countryName = args.getCountryUrl();
        APIResponse apiResponse = legacySmaugApi.getCategories(countryName);
        return apiResponse;
    }

    /**
     * Passes the force flag through unchanged to the item request.
     */
    private APIResponse itemCall(ItemArguments args) {
        final long id = args.getItemId();
        final boolean force = args.isForce();
        APIResponse apiResponse = legacySmaugApi.getItem(id, force);
        return apiResponse;
    }

    /**
     * The cast assumes the dispatcher matched ItemsArguments. The category id is sent as a string.
     * When a refresh is requested, entries under the refresh key are cleared first, and this
     * repeats on every retry attempt.
     */
    private APIResponse itemsCall(ServiceArguments args1) {
        final ItemsArguments args = (ItemsArguments) args1;
        String countryName = args.getLocation();
        String query = args.getSearchTerm();
        String category = String.valueOf(args.getCategoryId());
        int offset = args.getOffset();
        Map<String, String> facet = args.getFilters();
        if (args.shouldClear()) {
            cachingDb.clear(args.getCacheKeyForRefresh());
        }
        APIResponse apiResponse = legacySmaugApi.searchItems(countryName, category,
                query, ItemsArguments.getPageSize(), offset, facet);

        return apiResponse;
    }

    /**
     * Field schema for posting in a country and category under the given intent.
     */
    private APIResponse getItemsFields(ItemsFieldsArguments args) {
        APIResponse apiResponse;
        String countryName = args.getCountryUrl();
        int category = args.getCategoryId();
        String intent = args.getIntent();
        apiResponse = legacySmaugApi.getItemFields(intent, countryName, category);
        return apiResponse;
    }

    /**
     * Field schema for editing an existing item, authorized by its security key.
     */
    private APIResponse getItemsEditFields(ItemsEditFieldsArguments args) {
        APIResponse apiResponse;
        long itemId = args.getItemId();
        String intent = args.getIntent();
        String token = args.getSecurityKey();
        apiResponse = legacySmaugApi.getItemFields(intent, itemId, token);
        return apiResponse;
    }

    /**
     * Sub-field options for one field value within a country and category.
     */
    private APIResponse getItemsSubfields(ItemsSubfieldsArguments args) {
        APIResponse apiResponse;
        String countryName = args.getCountryUrl();
        int category = args.getCategoryId();
        String field = args.getField();
        String fieldKey = args.getFieldKey();
        apiResponse = legacySmaugApi.getItemSubFields(field, fieldKey, countryName,
                category);
        return apiResponse;
    }

    /**
     * Validates a post against its posting session with the caller's security key and parameters.
     */
    private APIResponse validatePost(ValidateArguments args) {
        String postingSession = args.getPostingSession();
        String securityKey = args.getSecurityKey();
        APIResponse apiResponse = legacySmaugApi.validatePost(postingSession, securityKey, args.getParameters());
        return apiResponse;
    }

    /**
     * Registers an account from name, email, password, language and location.
     */
    private APIResponse registerUser(RegistrationArguments args) {
        String pmDisplayname = args.getUsername();
        String pmEmail = args.getEmail();
        String pmPassword = args.getPassword();
        String language = args.getLanguageId();
        String location = args.getLocation();
        APIResponse apiResponse = legacySmaugApi.registerUser(pmDisplayname, pmEmail,
                pmPassword, language, location);
        return apiResponse;
    }

    private APIResponse registerFacebookUser(RegistrationFacebookArguments args) {
        String fbId = args.getFacebookId();
        String fbToken = args.getFacebookToken();
        String email = args.getEmail();
        String name = args.getName();
        String location = args.getLocation();

        APIResponse apiResponse = legacySmaugApi.registerFacebookUser(fbId, fbToken, email, name, location);
        return apiResponse;
    }

    /**
     * Takes no arguments: the posting session depends only on the API client.
     */
    private APIResponse getPostingSession() {
        return legacySmaugApi.getPostingSession();
    }

    private APIResponse sendPushInfo(PushInfoArguments args) {
        return legacySmaugApi.sendPushInfo(args.getParameters());
    }

    /**
     * Marks every conversation on this page as synced with the server.
     */
    private static void markAsSynced(PaginatedConversations ptcs) {
        for (Conversation tc : ptcs.getConversations()) {
            tc.setSynced(true);
        }
    }

    /**
     * Null entries are skipped. Every other loaded message is marked sent, given id 1 and has its
     * app id cleared.
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private static void completeMessagesInformation(List<Message> messages) {
        for (Message m : messages) {
            if (m != null) {
                m.setSent(true);
                m.setId(1);
                m.setAppId(null);
            }
        }
    }
}
