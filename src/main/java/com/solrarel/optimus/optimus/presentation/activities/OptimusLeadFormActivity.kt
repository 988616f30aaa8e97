/*
 * Hosts the lead form screen. onCreate installs the binding's toolbar as the action bar with a
 * tinted up icon and an empty title, reads the form settings from intent extras, and shows a
 * BaseFragment built from them. initFragment needs the fields that readIntentExtras fills, so the
 * order of these calls matters. Every back press, whether from the system or the toolbar's home
 * button, goes to the fragment first. If the fragment does not handle it, the activity finishes
 * with result code 10001.
 */
package com.solrarel.optimus.optimus.presentation.activities

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import base.BaseActivity
import fragments.BaseFragment
import databinding.ActivityOptimusLeadFormBinding
import params.DynamicFormParams
import resources.Colors

class OptimusLeadFormActivity() :
    BaseActivity<ActivityOptimusLeadFormBinding>() {

    private var source: String? = null
    private var dynamicFormName: String? = null
    private var postDataParams: Map<String, Any>? = null
    private var formFilterParams: Map<String, Any>? = null
    private var dynamicFormGetResponse: OptimusFormDataEntity? = null
    private var leadFormFragment: BaseFragment? = null
    private var dynamicFormParams: DynamicFormParams? = null

    override fun inflateBinding(): ActivityOptimusLeadFormBinding {
        return ActivityOptimusLeadFormBinding.inflate(layoutInflater)
    }

    override fun onViewReady() {
    }

    private fun initFragment() {
        prepareFragmentHost()

        // formId comes from dynamicFormParams and is null when those params are missing. The final
        // true is passed through unchanged.
        leadFormFragment = BaseFragment.newInstance(
            source,
            dynamicFormName,
            dynamicFormParams?.formId,
            postDataParams,
            formFilterParams,
            dynamicFormGetResponse,
            true,
        )
        // The field was assigned on the line above, so the !! cannot fail here.
        showFragment(leadFormFragment!!)
    }

    private fun readIntentExtras() {
        source = intent.getStringExtra("source")
        dynamicFormName = intent.getStringExtra("dynamiFormName")
        // The strict cast throws if the extra has another type, while the map extras below use as?
        // and become null. The map type arguments are not checked at runtime.
        dynamicFormParams =
            intent.getSerializableExtra("dynamicFormParams") as DynamicFormParams?
        postDataParams =
            intent.getSerializableExtra("postDataParams") as? Map<String, Any>
        formFilterParams =
            intent.getSerializableExtra("formFilterParams") as? Map<String, Any>
        dynamicFormGetResponse =
            intent.getSerializableExtra("dynamicFormGetResponse") as OptimusFormDataEntity?
    }

    private fun setActionBarTitle() {
        setSupportActionBar(getBinding().toolbar)
        getBinding().toolbar.setContentInsetStartWithNavigation(0)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The tint is applied after setDisplayHomeAsUpEnabled so that it reaches the
            // navigation icon the toolbar now shows.
            getBinding().toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(this@OptimusLeadFormActivity, Colors.navigationIconTint),
                android.graphics.PorterDuff.Mode.SRC_ATOP
            )
            setTitle("")
        }
    }

    private fun showFragment(fragment: BaseFragment) {
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // This replaces whatever is in the container and adds no back-stack entry. Exceptions
            // are printed and not rethrown.
            transaction.replace(getBinding().fragmentContainer.id, fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // A true return means the fragment handled back itself, for example inside its own steps,
        // and the activity stays open.
        if(leadFormFragment?.onBackPressed() == true) return
        // This is a custom result code, not RESULT_OK or RESULT_CANCELED.
        setResult(10001)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button follows the same back path. The method still returns
                // whatever super returns.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle()
        readIntentExtras()
        initFragment()
    }


}
