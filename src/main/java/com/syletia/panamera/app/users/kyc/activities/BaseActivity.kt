package com.syletia.panamera.app.users.kyc.activities

import androidx.fragment.app.Fragment
import com.syletia.panamera.app.common.activities.BaseFragmentActivity

/** The KYC onboarding's base: a fragment host whose steps replace each other. */
abstract class BaseActivity : BaseFragmentActivity() {

    /** The host's layout is set when it is created. */
    fun initLayout() {}

    fun initToolbar() = setupToolbar()

    fun getFragmentContainerId() = containerId

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) = showFragment(fragment, true)

    fun replaceFragmentAnimated(fragment: Fragment, addToBackStack: Boolean, transition: Int, showBack: Boolean) =
        showFragmentWithTransition(fragment, true, transition, !showBack)
}
