package unnamed;

import android.content.Context;

import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.smaug.LegacySmaugApi;
import com.norravia.olx.api.smaug.SmaugApi;

/**
 * The services and stores as the services and chat code ask for them, all held by ApiProvider:
 * here getSmaugApi() is the synchronous LegacySmaugApi and getUserApi() the SmaugApi.
 */
public class ServiceLocator {

    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    public Context getContext() {
        return ApiProvider.getInstance().getContext();
    }

    public SmaugApi getUserApi() {
        return ApiProvider.getInstance().getSmaugApi();
    }

    public LegacySmaugApi getSmaugApi() {
        return ApiProvider.getInstance().getLegacySmaugApi();
    }

    public JarvisApi getJarvisApi() {
        return ApiProvider.getInstance().getJarvisApi();
    }

    public ItemCache getItemCache() {
        return ApiProvider.getInstance().getItemCache();
    }

    public CacheStore getCacheStore() {
        return ApiProvider.getInstance().getCacheStore();
    }

    public LocalStorage getLocalStorage() {
        return ApiProvider.getInstance().getCacheStore();
    }

    public void reset() {
        ApiProvider.getInstance().reset();
    }
}
