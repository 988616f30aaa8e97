package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.smaug.LegacySmaugApi;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.XmppApi;
import com.syletia.panamera.domain.common.preferences.presentation_impl.PreferenceCustomHeadersPresenter;

import java.util.Locale;
import java.util.UUID;

import models.CustomHeader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's API clients (SmaugApi, LegacySmaugApi, XmppApi, JarvisApi) and its caches. The
 * base URLs are a setting: the string resources smaug_base_url and jarvis_base_url, overridden by
 * the default SharedPreferences values under the same keys; the later generation's Retrofit 2 client reads
 * panamera_base_url the same way. The environment (0 production,
 * 1 testing, 2 staging) and the session token come from the stored session. reset() drops the
 * clients so the next use builds them with the current setting.
 */
public class ApiProvider {

    public static final String SMAUG_BASE_URL = "smaug_base_url";
    public static final String JARVIS_BASE_URL = "jarvis_base_url";
    public static final String PANAMERA_BASE_URL = "panamera_base_url";

    private static ApiProvider instance;

    private final Context application;
    private final Context context;
    private ItemCache itemCache;
    private LocalStorage localStorage;
    private SmaugApi smaugApi;
    private LegacySmaugApi legacySmaugApi;
    private XmppApi xmppApi;
    private JarvisApi jarvisApi;
    private Retrofit panameraRetrofit;
    private String userSessionId = UUID.randomUUID().toString();

    ApiProvider(Context context) {
        this.application = context;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Built for the running application; a new application (as each test run starts one) gets a
     * new provider.
     */
    public static synchronized ApiProvider getInstance() {
        if (instance == null || instance.application != LeChuckApplication.getInstance()) {
            instance = new ApiProvider(LeChuckApplication.getInstance());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getSmaugBaseUrl() {
        return getSetting(SMAUG_BASE_URL, R.string.smaug_base_url);
    }

    public String getJarvisBaseUrl() {
        return getSetting(JARVIS_BASE_URL, R.string.jarvis_base_url);
    }

    public String getPanameraBaseUrl() {
        return getSetting(PANAMERA_BASE_URL, R.string.panamera_base_url);
    }

    /**
     * The later generation's one Retrofit 2 client (Gson, RxJava 2); each part builds its contracts on it. Each request
     * carries the developer preferences' custom headers as they stand.
     */
    public synchronized Retrofit getPanameraRetrofit() {
        if (panameraRetrofit == null) {
            String baseUrl = getPanameraBaseUrl();
            panameraRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(withCustomHeaders(chain.request()))).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // answers on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return panameraRetrofit;
    }

    /** The request with each header of the developer preferences (as their screen keeps them). */
    private Request withCustomHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        for (CustomHeader header : PreferenceCustomHeadersPresenter.load()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private String getSetting(String key, int defaultResId) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return TextUtils.isEmpty(value) ? context.getString(defaultResId) : value;
    }

    public synchronized ItemCache getItemCache() {
        if (itemCache == null) {
            itemCache = new ItemCache(context);
        }
        return itemCache;
    }

    public synchronized LocalStorage getCacheStore() {
        if (localStorage == null) {
            localStorage = new LocalStorage(context);
        }
        return localStorage;
    }

    public synchronized SmaugApi getSmaugApi() {
        if (smaugApi == null) {
            smaugApi = new SmaugApi(getSmaugBaseUrl(), UserSession.getEnvironment(), UserSession.getSessionToken());
        }
        return smaugApi;
    }

    public SmaugApi getSmaugService() {
        return getSmaugApi();
    }

    public synchronized LegacySmaugApi getLegacySmaugApi() {
        if (legacySmaugApi == null) {
            legacySmaugApi = new LegacySmaugApi(getSmaugBaseUrl(), UserSession.getEnvironment(), UserSession.getSessionToken());
        }
        return legacySmaugApi;
    }

    public synchronized XmppApi getXmppApi() {
        if (xmppApi == null) {
            xmppApi = new XmppApi(getSmaugBaseUrl(), UserSession.getEnvironment(), UserSession.getSessionToken());
        }
        return xmppApi;
    }

    public synchronized JarvisApi getJarvisApi() {
        if (jarvisApi == null) {
            jarvisApi = new JarvisApi(getJarvisBaseUrl(), UserSession.getEnvironment(), UserSession.getSessionToken());
        }
        return jarvisApi;
    }

    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public String getAppVersion() {
        return DeviceInfo.getVersionName();
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * After a login or logout: a new session id, and the clients send the stored session token.
     */
    public synchronized void resetSession() {
        userSessionId = UUID.randomUUID().toString();
        String token = UserSession.getSessionToken();
        if (smaugApi != null) smaugApi.setToken(token);
        if (legacySmaugApi != null) legacySmaugApi.setToken(token);
        if (xmppApi != null) xmppApi.setToken(token);
        if (jarvisApi != null) jarvisApi.setToken(token);
    }

    /**
     * Drops the clients, so the next use builds them with the current base URLs and environment.
     */
    public synchronized void reset() {
        panameraRetrofit = null;
        smaugApi = null;
        legacySmaugApi = null;
        xmppApi = null;
        jarvisApi = null;
    }
}
