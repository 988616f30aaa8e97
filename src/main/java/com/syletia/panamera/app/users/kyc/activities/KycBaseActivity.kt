/*
 * Exposes the base fragment host's showFragment, showFragmentWithTransition, container id, action
 * bar and loading view under the names the KYC screens call.
 */
package com.syletia.panamera.app.users.kyc.activities

import android.view.View
import androidx.fragment.app.Fragment
import com.syletia.panamera.app.common.activities.BaseFragmentActivity

/** The KYC screens' base: a fragment host whose steps come one after another, under a loading overlay. */
abstract class KycBaseActivity : BaseFragmentActivity() {

    /**
     * showBack and dialogHandler are not used; the base two-argument showFragment always gets
     * false.
     */
    open fun showFragment(fragment: Fragment, showBack: Boolean, dialogHandler: Boolean) = showFragment(fragment, false)

    /**
     * addToBackStack is not used: the base always gets true, along with the transition and the
     * inverse of showBack.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, transition: Int, showBack: Boolean) =
        showFragmentWithTransition(fragment, true, transition, !showBack)

    fun fragmentContainerId() = containerId

    fun setNavigationEnabled(enabled: Boolean) = supportActionBar?.setDisplayHomeAsUpEnabled(enabled)

    fun showBackButton() = setNavigationEnabled(true)

    fun hideBackButton() = setNavigationEnabled(false)

    fun showProgress() {
        loading.visibility = View.VISIBLE
    }

    fun dismissProgress() {
        loading.visibility = View.GONE
    }
}
