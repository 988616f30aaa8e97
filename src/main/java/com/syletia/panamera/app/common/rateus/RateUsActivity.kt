package com.syletia.panamera.app.common.rateus

import android.content.Intent
import android.os.Bundle
import application.AppContext
import com.norravia.olx.ui.activities.BaseFragmentActivity
import unnamed.FeedbackPrompter

/**
 * Asks the user to rate the app: the main version's feedback prompt (FeedbackPrompter), answered as its home answers
 * it (the store, never for this version, or later); the screen closes with the answer.
 */
class RateUsActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            FeedbackPrompter.showFeedbackDialog(this)
        }
    }

    override fun onPositiveClick(code: Int) {
        startActivity(FeedbackPrompter.createMarketIntent(this))
        finish()
    }

    override fun onNeutralClick(code: Int) {
        FeedbackPrompter.disableForCurrentVersion()
        finish()
    }

    override fun onNegativeClick(code: Int) {
        FeedbackPrompter.resetCounters()
        finish()
    }

    companion object {
        /** The prompt, with where it was asked from ("source"). */
        @JvmStatic
        fun createIntent(source: String): Intent = Intent(AppContext.instance, RateUsActivity::class.java).putExtra("source", source)
    }
}
