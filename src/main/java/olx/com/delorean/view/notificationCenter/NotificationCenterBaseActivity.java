package olx.com.delorean.view.notificationCenter;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** The notification centre's base: a fragment host with the toolbar as its action bar. */
public abstract class NotificationCenterBaseActivity extends BaseFragmentActivity {

    protected abstract String getAnalyticsScreenName();

    protected void initToolbar() {
        setupToolbar();
    }

    protected void enableHomeButton(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        getSupportActionBar().setHomeButtonEnabled(enabled);
    }

    /** After back has closed the screen, it leaves with the finish transition. */
    protected void handleBackNavigation() {
        if (isFinishing()) {
            applyFinishTransition();
        }
    }
}
