/*
 * Shows the test drive confirmation layout through the binding base class and injects its
 * dependencies right after the base onCreate returns.
 */
package com.solrarel.ragnarok.universal.ui.ui.testDrive.activity

import android.os.Bundle
import bo.R
import co.TestDriveConfirmationBinding
import di.AppComponent
import po.BaseBindingActivity

open class TestDriveConfirmationActivity : BaseBindingActivity<TestDriveConfirmationBinding>() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponent.getComponent().getInjector().inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.test_drive_confirmation
    }
}
