/*
 * Holds a deserialized cache value with its stored expiry timestamp, letting callers test
 * staleness against a maximum age.
 */
package unnamed;

public class CacheEntry<T> {

    private T value;
    private long expiryTime;

    public CacheEntry(T value, long expiryTime) {
        this.value = value;
        this.expiryTime = expiryTime;
    }

    public T getValue() {
        return value;
    }

    public boolean isExpired(long maxAge) {
        long age = DateUtils.secondsSinceNow(expiryTime);
        return age > maxAge;
    }
}
