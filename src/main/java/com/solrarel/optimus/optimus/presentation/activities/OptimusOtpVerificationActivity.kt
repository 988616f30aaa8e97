/*
 * Hosts an UpdateLeadUseCase fragment built from the "fieldValue" and "fieldType" extras, which
 * callers set through createIntent. When the fragment side reports through
 * AuthenticationFlowListener that the flow is complete, the activity runs cleanUp, returns
 * RESULT_OK and finishes.
 */
package com.solrarel.optimus.optimus.presentation.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import listeners.AuthenticationFlowListener
import fragments.UpdateLeadUseCase
import databinding.ActivityOptimusOtpVerificationBinding

class OptimusOtpVerificationActivity : BaseActivity<ActivityOptimusOtpVerificationBinding>(),
    AuthenticationFlowListener {

    override fun inflateBinding(): ActivityOptimusOtpVerificationBinding {
        return ActivityOptimusOtpVerificationBinding.inflate(layoutInflater)
    }

    private fun showFragment(fragment: UpdateLeadUseCase) {
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Replaces the container without a back-stack entry. A failed transaction is only
            // printed.
            transaction.replace(getBinding().fragmentContainer.id, fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewReady() {
    }

    override fun finishAuthenticationFlow() {
        // Runs before the result is set and the activity finishes.
        cleanUp()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fieldValue: String? = intent.getStringExtra("fieldValue")
        val fieldType: String? = intent.getStringExtra("fieldType")
        // Runs on every onCreate, including after recreation, so each run puts a new fragment in
        // the container.
        showFragment(
            UpdateLeadUseCase.newInstance(
                fieldValue,
                fieldType,
            )
        )
    }

    companion object {
        /**
         * Both values may be null; the fragment then receives null.
         */
        fun createIntent(context: Context, fieldValue: String?, fieldType: String?): Intent =
            Intent(context, OptimusOtpVerificationActivity::class.java).apply {
                putExtra("fieldValue", fieldValue)
                putExtra("fieldType", fieldType)
            }
    }


}
