package unnamed;

import android.content.Context;

import com.norravia.olx.api.APIResponse;

import java.lang.reflect.Type;

/**
 * The app's persistent key/value store (pending rewards, payments, conversations, home cards ...),
 * kept in its own SQLite table. Values are Gson-serialized.
 */
public class CacheStore {

    private final ApiCache db;

    public CacheStore(Context context) {
        db = new ApiCache(context, "cache_store.db", 1, "store", "store_key", "value", "expiry", true) {
        };
    }

    public void put(String key, Object value) {
        db.putObject(key, value);
    }

    public void put(String key, APIResponse response, long ttl) {
        db.putResponse(key, response, ttl);
    }

    public <T> T get(String key, Type type) {
        return db.<T>getObject(key, type);
    }

    public APIResponse get(String key, Type type, long ttl) {
        return db.getResponse(key, type, ttl);
    }

    public <T> CacheEntry<T> getEntry(String key, Type type) {
        return db.getEntry(key, type);
    }

    /**
     * The value while it is no more than maxAge seconds past its expiry, else null.
     */
    public <T> T getIfFresh(String key, Type type, long maxAge) {
        CacheEntry<T> entry = db.getEntry(key, type);
        return (entry != null && !entry.isExpired(maxAge)) ? entry.getValue() : null;
    }

    public void remove(String key) {
        db.remove(key);
    }
}
