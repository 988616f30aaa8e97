package unnamed;

import android.content.Context;

/**
 * The persistent key/value store as ServiceLocator hands it out; the same store as
 * ApiProvider.getCacheStore().
 */
public class LocalStorage extends CacheStore {

    public LocalStorage(Context context) {
        super(context);
    }
}
