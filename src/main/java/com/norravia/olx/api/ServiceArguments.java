package com.norravia.olx.api;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Base of the requests DataService runs: cache use and lifetime (TTL, in seconds), offline-only and
 * show-cache flags, a retry counter, and the request id and progress style the caller gave.
 */
public abstract class ServiceArguments implements Serializable {

    private static final int MAX_RETRIES = 3;

    protected boolean cache = false;
    protected long TTL = 0;
    protected boolean offlineOnly = false;
    protected boolean allowShowCache = false;
    protected boolean usePersistentCache = false;

    private int retries = 0;
    private String requestId;
    private ProgressStyle progressStyle = ProgressStyle.HIDDEN;

    public String getCacheKey() {
        return getClass().getSimpleName();
    }

    public Type getType() {
        return APIResponse.class;
    }

    public long getTTL() {
        return TTL;
    }

    public boolean useCache() {
        return cache;
    }

    public boolean isOfflineOnly() {
        return offlineOnly;
    }

    public boolean isAllowShowCache() {
        return allowShowCache;
    }

    public void setAllowShowCache(boolean allowShowCache) {
        this.allowShowCache = allowShowCache;
    }

    public boolean isUsePersistentCache() {
        return usePersistentCache;
    }

    public boolean canRetry() {
        return retries < MAX_RETRIES;
    }

    public void incrementRetries() {
        retries++;
    }

    public void resetRetries() {
        retries = 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public ProgressStyle getProgressStyle() {
        return progressStyle;
    }

    public void setProgressStyle(ProgressStyle progressStyle) {
        this.progressStyle = progressStyle;
    }

    /**
     * Runs on a response read from a cache before it is answered.
     */
    public APIResponse preProcess(APIResponse response) {
        return response;
    }

    /**
     * Runs on every answer before it is stored and broadcast.
     */
    public APIResponse postProcess(APIResponse response) {
        return response;
    }

    /**
     * Subclasses replace the "...)" tail with their own details.
     */
    public String getLogMessage() {
        return String.format("[%s] %s(...)", requestId, getClass().getSimpleName());
    }
}
