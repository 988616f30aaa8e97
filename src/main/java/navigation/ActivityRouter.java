package navigation;

import android.content.Intent;

import com.syletia.panamera.app.common.activities.ExternalSiteActivity;

import di.AppComponent;

/** The intents that the later screens open each other with; each screen is reached through its intent here. */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    /** An outside site, shown in the app (links to other apps leave it). */
    public static Intent externalUrlIntent(String url) {
        return new Intent(AppComponent.context, ExternalSiteActivity.class).putExtra("target_url", url);
    }
}
