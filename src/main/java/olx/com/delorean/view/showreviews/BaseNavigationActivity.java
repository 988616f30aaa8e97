/*
 * Thin wrappers that give subclasses the base activity's showFragment and setToolbarElevation
 * under their own names.
 */
package olx.com.delorean.view.showreviews;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** A screen of one fragment under the toolbar. */
public abstract class BaseNavigationActivity extends BaseFragmentActivity {

    protected void setInitialFragment(Fragment fragment, boolean isReplace) {
        showFragment(fragment, isReplace);
    }

    protected void setToolbarElevationEnabled(boolean enabled) {
        setToolbarElevation(enabled);
    }
}
