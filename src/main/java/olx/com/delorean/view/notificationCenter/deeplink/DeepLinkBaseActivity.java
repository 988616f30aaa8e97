package olx.com.delorean.view.notificationCenter.deeplink;

import com.syletia.panamera.app.common.activities.BaseActivity;

/** The deep-link router's base: a plain later activity. */
public abstract class DeepLinkBaseActivity extends BaseActivity {
}
