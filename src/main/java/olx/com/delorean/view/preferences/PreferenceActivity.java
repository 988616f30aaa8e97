/*
 * Hosts the developer preference screens and opens with the root PreferenceFragment. Each
 * selection reported through onPreferenceSelected is matched by name to a screen in
 * openPreferenceScreen. Both the system back press and the toolbar up action first ask the
 * fragment in the container whether the default behaviour may go ahead.
 */
package olx.com.delorean.view.preferences;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import com.norravia.olx.R;
import com.syletia.laquesis.main.Laquesis;

import olx.com.delorean.view.preferences.android.PreferenceAndroidFragment;
import olx.com.delorean.view.preferences.autoposting.PreferenceAutoPostingFragment;
import olx.com.delorean.view.preferences.country.PreferenceCountryFragment;
import olx.com.delorean.view.preferences.customHeaders.PreferenceCustomHeadersFragment;
import olx.com.delorean.view.preferences.debug.PreferenceDebugFragment;
import olx.com.delorean.view.preferences.environment.PreferenceEnvironmentFragment;
import olx.com.delorean.view.preferences.preference.PreferenceFragment;
import olx.com.delorean.view.preferences.relevance.RelevanceHiddenFeatureFragment;

import navigator.PreferenceNavigator;

public class PreferenceActivity extends BasePreferenceActivity implements PreferenceNavigator {
    @Override
    public void onBackPressed() {
        // When the fragment in the container refuses, or is not a BaseFragment, the back press is
        // consumed and nothing happens.
        if (isCurrentFragmentBackHandled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(new PreferenceFragment(), false);
    }

    /**
     * Returns false when the container is empty or holds something other than a BaseFragment.
     */
    protected boolean isCurrentFragmentBackHandled() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).canDoOnBackPressed();
    }

    /**
     * Unknown names fall through to the default root PreferenceFragment, which is then shown; so
     * does "ab_testing" after it launches the Laquesis dev panel. A null name throws
     * NullPointerException from the string switch.
     */
    protected void openPreferenceScreen(String preferenceName) {
        BaseFragment fragment = new PreferenceFragment();
        switch (preferenceName) {
            case "environment":
                fragment = new PreferenceEnvironmentFragment();
                break;
            case "debug":
                fragment = new PreferenceDebugFragment();
                break;
            case "relevance":
                fragment = RelevanceHiddenFeatureFragment.newInstance();
                break;
            case "custom_headers":
                fragment = new PreferenceCustomHeadersFragment();
                break;
            case "android":
                fragment = new PreferenceAndroidFragment();
                break;
            case "auto_posting":
                fragment = new PreferenceAutoPostingFragment();
                break;
            case "country":
                fragment = new PreferenceCountryFragment();
                break;
            case "ab_testing":
                Laquesis.startDevPanel(this);
                break;
        }
        showFragment(fragment);
    }

    @Override
    public void onPreferenceSelected(String prefName) {
        openPreferenceScreen(prefName);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Example: if the current fragment returns false, this returns true and skips super, so
        // the up press is swallowed; otherwise super decides.
        return !isCurrentFragmentBackHandled() || super.onSupportNavigateUp();
    }
}
