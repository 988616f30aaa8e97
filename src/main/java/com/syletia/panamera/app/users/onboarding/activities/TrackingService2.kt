package com.syletia.panamera.app.users.onboarding.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.syletia.panamera.app.common.activities.BaseActivity
import navigation.ActivityRouter
import unnamed.UserSession

/**
 * The later splash (named after a service in the code that uses it): a user with no country picks one
 * first (CountrySelectionActivity); then the later home opens.
 */
abstract class TrackingService2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserSession.getLocation()?.country != null) {
            openHome()
        } else if (savedInstanceState == null) {
            startActivityForResult(Intent(this, CountrySelectionActivity::class.java), CountrySelectionActivity.requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CountrySelectionActivity.requestCode && resultCode == Activity.RESULT_OK) openHome() else finish()
    }

    private fun openHome() {
        startActivity(ActivityRouter.createHomeIntent())
        finish()
    }
}
