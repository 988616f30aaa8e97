package olx.com.delorean.view.preferences;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** The developer preferences' host: each chosen screen replaces the one shown. */
public abstract class BasePreferenceActivity extends BaseFragmentActivity {

    protected void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }
}
