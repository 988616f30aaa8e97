/*
 * Shows the success screen after a form is submitted. onViewReady clears the container margins,
 * sets up the views, applies the secondary toolbar, reads the success entity and full-screen flag
 * from the intent, and then adds a FormSuccessFragments.Default fragment built from them.
 * setupFragment records the toolbar flags and chooses the up icon. As the fragment's listener, the
 * activity hides its action bar when the form reports it was closed. A back press always returns
 * RESULT_OK to the caller.
 */
package com.solrarel.optimus.optimus.presentation.activities

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseSuccessEntity
import base.BaseActivity
import fragments.FormSuccessFragments
import databinding.ActivityOptimusFormSuccessBinding
import resources.Colors
import resources.IdResources
import resources.ToolbarColors
import utils.DrawableUtils

class OptimusFormSuccessActivity : BaseActivity<ActivityOptimusFormSuccessBinding>(), FormSuccessFragments.Listener {

    /**
     * Null when the intent has no "formSuccessData" extra; it is handed to the fragment unchanged.
     */
    private var formSuccessData: OptimusFormPostDataResponseSuccessEntity? = null
    /**
     * Taken from the "isFormFullScreen" extra, which defaults to true when the extra is missing.
     */
    private var isFormFullScreen: Boolean = false
    /**
     * Set by setupFragment: true selects the primary up icon and false the secondary one.
     */
    private var useLightToolbar = false
    private var isBackNavigable = false

    override fun inflateBinding(): ActivityOptimusFormSuccessBinding {
        return ActivityOptimusFormSuccessBinding.inflate(layoutInflater)
    }

    // Adds the fragment when the flag is false, replaces the current one otherwise; only a replacement goes to the back stack
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        // The fragment's class name is both the tag and the back-stack entry name.
        // commitAllowingStateLoss lets the commit go through after state is saved, and any
        // exception is only printed.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            if (!addToBackStack) {
                transaction.add(getContainerId(), fragment, fragment.javaClass.name)
            } else {
                transaction.replace(getContainerId(), fragment, fragment.javaClass.name)
            }
            if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeActivityMargins(){
        // The cast assumes the container's layout params are FrameLayout params; any other type
        // throws ClassCastException. The params are reassigned so that the zero margins take
        // effect.
        val containerLayoutParams = getBinding().container.layoutParams as (FrameLayout.LayoutParams)
        containerLayoutParams.setMargins(0,0,0,0)
        getBinding().container.layoutParams = containerLayoutParams
    }

    /**
     * initFragment passes false for the light toolbar, so the secondary icon is applied again
     * here. Because the fragment is added and not put on the back stack, back leaves the activity.
     */
    private fun setupFragment(fragment: Fragment, useLightToolbar: Boolean, isBackNavigable: Boolean) {
        this.useLightToolbar = useLightToolbar
        this.isBackNavigable = isBackNavigable
        prepareFragmentHost()
        replaceFragment(fragment, false)
        if (useLightToolbar) {
            applyPrimaryToolbar()
        } else {
            applySecondaryToolbar()
        }
    }

    private fun applyPrimaryToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(
                    this@OptimusFormSuccessActivity,
                    ToolbarColors.primaryIcon,
                    Colors.iconTint
                )
            )
        }
    }

    /**
     * Same as applyPrimaryToolbar except for the icon drawable.
     */
    private fun applySecondaryToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(
                    this@OptimusFormSuccessActivity,
                    ToolbarColors.secondaryIcon,
                    Colors.iconTint
                )
            )
        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller gets RESULT_OK on
        // any back press.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
    override fun onViewReady() {
        removeActivityMargins()
        setupViews()
        // Applied before the intent is read; setupFragment applies the toolbar again once the
        // fragment is in place.
        applySecondaryToolbar()
        // A missing extra gives null, but an extra of another type makes this cast throw.
        formSuccessData = intent.getSerializableExtra("formSuccessData") as OptimusFormPostDataResponseSuccessEntity?
        isFormFullScreen = intent.getBooleanExtra("isFormFullScreen",true)
        initFragment()
    }

    private fun initFragment() {
        val fragment = FormSuccessFragments.Default.create(
            formResponse = formSuccessData,
            isFormFullScreen = isFormFullScreen,
        )
        setupFragment(fragment, useLightToolbar = false,isBackNavigable = true)
    }

    private fun getContainerId(): Int {
        return IdResources.fragmentContainer
    }

    private fun hideToolbar(){
        supportActionBar?.hide()
    }

    /**
     * Called back by the success fragment through FormSuccessFragments.Listener.
     */
    override fun onFormClosed() {
        hideToolbar()
    }
}
