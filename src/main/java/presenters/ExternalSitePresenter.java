package presenters;

import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;

import views.ExternalSiteView;

/**
 * Decides where each link of an outside page opens: web pages (http and https) stay in the screen's
 * web view; any other link (tel:, mailto:, market:, an app's own scheme) is handed to the app that
 * opens it, and the screen closes.
 */
public class ExternalSitePresenter {

    private final SharedPreferences localRepository;
    private final NetworkInfo activeNetworkInfo;
    private ExternalSiteView view;

    public ExternalSitePresenter(SharedPreferences localRepository, NetworkInfo activeNetworkInfo) {
        this.localRepository = localRepository;
        this.activeNetworkInfo = activeNetworkInfo;
    }

    public void setView(ExternalSiteView view) {
        this.view = view;
    }

    /** True when the link was handed on, so the web view must not load it. */
    public boolean handleUrlLoadingOverride(String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        view.openExternalUrl(url);
        return true;
    }
}
