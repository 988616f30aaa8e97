/*
 * Shows the notification center with a close-style toolbar. On a fresh start (no saved state),
 * onCreate adds the notification list fragment and marks every notification as seen through the
 * hub service. The list fragment is added only for a logged-in user. If a handled request returns
 * RESULT_OK, for example after signing in, onActivityResult tries again so the list appears
 * without reopening the screen. When the activity is recreated from saved state, neither step
 * repeats.
 */
package olx.com.delorean.view.notificationCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseActivity;

import helpers.UserIdentity;

import fragments.BaseFragment;

import olx.com.delorean.data.repository.NotificationHubServiceImpl;
import olx.com.delorean.domain.repository.NotificationHubService;

import utils.DrawableUtils;

public class NotificationCenterActivity extends NotificationCenterBaseActivity {
    /**
     * Created per activity instance and used only to mark notifications as seen on a fresh start.
     */
    NotificationHubService notificationHubService = new NotificationHubServiceImpl();

    private void initFragment() {
        // Logged-out users get no fragment here; the login result path later retries this check.
        if (shouldShowNotificationList()) {
            showFragment(BaseFragment.newInstance(), true);
        }
    }

    private boolean shouldShowNotificationList() {
        return UserIdentity.isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed, so a cancelled or unrelated result leaves the screen
        // unchanged.
        if (BaseActivity.isHandledRequestCode(requestCode) && resultCode == Activity.RESULT_OK) {
            initFragment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBackNavigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // On recreation, the fragment manager already restores the fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment();
            notificationHubService.markAllAsSeen();
        }
        getToolbar().setTitle(getString(R.string.notifications_title));
        // The up indicator is a clear icon tinted with textColorPrimaryDark, so the home button
        // reads as close rather than back.
        getSupportActionBar().setHomeAsUpIndicator(DrawableUtils.getTintedDrawable(this, R.drawable.ic_clear, R.color.textColorPrimaryDark));
        enableHomeButton(true);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "notifications";
    }
}
