package unnamed;

import android.content.Context;

import com.norravia.olx.api.APIResponse;

import java.lang.reflect.Type;

/**
 * The API layer's SQLite cache of answers (items, listings, locations ...), keyed by string.
 */
public class ItemCache extends ApiCache {

    public ItemCache(Context context) {
        super(context, "item_cache.db", 1, "items", "cache_key", "value", "expiry", false);
    }

    public void put(String key, Object value) {
        putObject(key, value);
    }

    public void put(String key, APIResponse response, long ttl) {
        putResponse(key, response, ttl);
    }

    /**
     * A cached response, marked expired once it is more than ttl seconds past its expiry.
     */
    public APIResponse get(String key, Type type, long ttl) {
        return getResponse(key, type, ttl);
    }

    /**
     * The key is a LIKE pattern, e.g. "items%".
     */
    public void clear(String keyPattern) {
        removeLike(keyPattern);
    }

    /**
     * Drops every entry whose key starts with the given one, e.g. all pages of a profile.
     */
    public void invalidate(String keyPrefix) {
        removeLike(keyPrefix + "%");
    }
}
