/*
 * Hosts AppSelectionFragment in a view-binding activity. createIntent builds the launch intent
 * with the single-top flag. onCreate fills the fragment container, and a back press returns a
 * fixed result code.
 */
package com.syletia.panamera.app.users.onboarding.activities.appselection

import android.content.Intent
import android.os.Bundle
import appselection.AppSelectionFragment
import com.norravia.olx.LeChuckApplication
import com.norravia.olx.R
import databinding.ActivityAppInAppSelectionBinding

open class AppInAppSelectionActivity : BaseBindingActivity<ActivityAppInAppSelectionBinding>() {

    companion object {
        fun createIntent(): Intent {
            val intent = Intent(LeChuckApplication.getAppContext(), AppInAppSelectionActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }

    override fun onBackPressed() {
        // Back never reaches the default handling; it always reports 11074 and then closes the
        // activity.
        setResult(11074)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAppSelectionFragment()
    }

    override fun inflateBinding(): ActivityAppInAppSelectionBinding =
        ActivityAppInAppSelectionBinding.inflate(layoutInflater)

    private fun showAppSelectionFragment() {
        val fragment = AppSelectionFragment.newInstance()
        // replace, not add, keeps a single fragment in the container, even when onCreate runs
        // again after recreation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.app_selection_fragment, fragment)
            .commit()
    }
}
