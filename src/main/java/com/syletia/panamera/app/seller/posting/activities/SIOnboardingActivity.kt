/*
 * Runs the sell-instantly onboarding as a fragment host driven by SIOnboardingViewModel. The
 * activity turns launch flags and user choices into events, and the view model answers with
 * actions that swap between the location and item fragments or close the screen. Location and type
 * choices arrive through SIOnboardingListener callbacks from those fragments. Closing actions may
 * first clear or update the local draft through Polaris, and the result code tells the caller
 * which ending happened.
 */
package com.syletia.panamera.app.seller.posting.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation
import com.solrarel.polaris.presentation.Polaris
import com.norravia.olx.R
import com.syletia.panamera.app.seller.posting.viewModels.SIOnboardingViewModel
import fragments.ItemFragment
import fragments.LocationFragment
import fragments.SIOnboardingListener
import ui.BaseFragment

class SIOnboardingActivity : SIBaseFragmentActivity(), SIOnboardingListener {

    /**
     * Obtained through ViewModelProvider, so the same view model instance survives configuration
     * changes.
     */
    private val viewModel: SIOnboardingViewModel by lazy {
        ViewModelProvider(this).get(SIOnboardingViewModel::class.java)
    }

    private val observer = Observer<SIOnboardingViewModel.Action> {
        handleAction(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        collapseActionBar()
        resetMainFragmentMargins()
        // Init is sent before actions are observed. Because LiveData hands its latest value to an
        // observer when that observer becomes active, an action posted in reply still reaches
        // handleAction.
        viewModel.onEvent(
            SIOnboardingViewModel.Event.Init(
                intent.getBooleanExtra("location_flag", false),
                Polaris.isLocationDataExists(),
                Polaris.isResumingSIJourney()
            )
        )
        viewModel.actions.observe(
            this,
            observer
        )
    }

    private fun handleAction(action: SIOnboardingViewModel.Action?) {
        // Result codes separate the endings: 0 for a plain cancel, 10 after saving the location,
        // 11 after clearing the draft and cancelling, and 12 after clearing the draft and closing.
        when (action) {
            SIOnboardingViewModel.Action.Cancel -> {
                setResult(0, Intent())
                finish()
            }
            SIOnboardingViewModel.Action.ClearDraftAndClose -> {
                Polaris.clearSILocalDraft()
                setResult(12, Intent())
                finish()
            }
            SIOnboardingViewModel.Action.ShowLocation -> showLocationFragment()
            is SIOnboardingViewModel.Action.ShowItem -> action.itemLocation?.let { saveItemLocation(it) }
                .also { showItemFragment() }
            is SIOnboardingViewModel.Action.SaveLocationAndClose -> action.itemLocation?.let { saveItemLocation(it) }.also {
                setResult(
                    10,
                    Intent()
                )
                finish()
            }
            SIOnboardingViewModel.Action.ClearDraftAndCancel -> {
                Polaris.clearSILocalDraft()
                setResult(11, Intent())
                finish()
            }
            // A null LiveData value is ignored.
            null -> Unit
        }
    }

    override fun onLocationSelected(userLocation: UserLocation) {
        // A missing enabled_locations extra is sent as an empty list.
        val enabledLocations: java.util.ArrayList<String> =
            intent.getStringArrayListExtra("enabled_locations") ?: ArrayList()
        viewModel.onEvent(
            SIOnboardingViewModel.Event.LocationSelected(
                enabledLocations,
                userLocation,
                Polaris.isResumingSIJourney()
            )
        )
    }

    private fun showLocationFragment() {
        val screenSource = intent.getStringExtra("screen_source")
        val locationFragment = LocationFragment.newInstance(screenSource ?: "")
        popFragmentBackStack()
        showFragment(locationFragment, true)
    }

    override fun onTypeSelected(type: String) {
        viewModel.onEvent(SIOnboardingViewModel.Event.TypeSelected(type))
    }

    /**
     * Stores the geo name in the local draft under the "itemLocation" key.
     */
    private fun saveItemLocation(geoName: String) =
        Polaris.updateSILocalDraft(geoName, "itemLocation")

    private fun showItemFragment() {
        val screenSource = intent.getStringExtra("screen_source")
        val itemFragment = ItemFragment.newInstance(screenSource ?: "")
        popFragmentBackStack()
        showFragment(itemFragment, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to whichever fragment currently fills the container, and they are
        // dropped if the container is empty.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        // A BaseFragment that reports it can handle back gets the first chance to do so. Otherwise
        // the activity's default back behaviour runs.
        if (currentFragment is BaseFragment && currentFragment.canDoOnBackPressed()) {
            currentFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
