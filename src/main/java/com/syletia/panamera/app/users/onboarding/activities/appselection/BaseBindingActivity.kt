package com.syletia.panamera.app.users.onboarding.activities.appselection

/** The later screens' activity base over a binding, under the name the app selection uses. */
typealias BaseBindingActivity<VB> = base.BaseActivity<VB>
