/*
 * Hosts the country selection fragment and sets up the toolbar and status bar, but only when the
 * activity starts fresh.
 */
package com.syletia.panamera.app.users.onboarding.activities

import android.os.Bundle
import countryselection.CountrySelectionFragment

class CountrySelectionActivity : AbTestService() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When saved state is restored, all three steps below are skipped.
        if (savedInstanceState == null) {
            showFragment(CountrySelectionFragment(), true, false)
            setupToolbar()
            setupStatusBar()
        }
    }

    companion object {
        val requestCode = 1000
        val noValue = -1
    }
}
