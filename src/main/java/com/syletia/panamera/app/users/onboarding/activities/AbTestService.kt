package com.syletia.panamera.app.users.onboarding.activities

import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.norravia.olx.R
import com.syletia.panamera.app.common.activities.BaseFragmentActivity

/** The onboarding screens' base (named after a service in the code that uses it): a fragment host under the app's bars. */
abstract class AbTestService : BaseFragmentActivity() {

    /** Shows the screen's first fragment (back closes the screen), under a back button or else a close button. */
    fun showFragment(fragment: Fragment, showBack: Boolean, closeable: Boolean) {
        openFragment(fragment, true, closeable)
        if (!showBack) showCloseNavigation()
    }

    fun setupStatusBar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_primary_dark)
    }
}
