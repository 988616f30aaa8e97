package olx.com.delorean.view.migration;

import com.syletia.panamera.app.common.activities.BaseActivity;

/** The upgrade screen's base: a plain later activity. */
public abstract class MigrationBaseActivity extends BaseActivity {
}
