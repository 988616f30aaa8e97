/*
 * Hosts the map location picker and chooses the autos-booking map fragment when the passed
 * bundle's source is "autos_booking", or the generic map fragment otherwise. The autos fragment
 * gets a presenter kept in a static companion field. createIntent stores it before the activity
 * starts, and onDestroy clears it only when the activity is really finishing, so it survives a
 * configuration change.
 */
package com.syletia.panamera.app.seller.posting.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syletia.panamera.app.buyers.location.entities.MapLocationPickerBundle
import fragments.AutosMapLocationFragmentFactory
import fragments.MapLocationFragmentFactory
import olx.com.autosposting.presentation.AutosPostingPresenter

class MapLocationPickerActivity : SellerBaseLocationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, since after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            val data = intent.getParcelableExtra<MapLocationPickerBundle>("extra_data")
            if (data?.source == "autos_booking") {
                // intent.extras!! throws when the intent has no extras. An intent built by
                // createIntent always carries extra_data.
                openFragmentDefault(
                    AutosMapLocationFragmentFactory.newInstance(intent.extras!!, autosPostingPresenter),
                    true
                )
            } else {
                openFragmentDefault(MapLocationFragmentFactory.newInstance(intent.extras!!), true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            setAutosPostingPresenter(null)
        }
    }

    companion object {
        /**
         * A single slot shared by every instance, so the most recent createIntent or
         * setAutosPostingPresenter call wins.
         */
        private var autosPostingPresenter: AutosPostingPresenter? = null

        @JvmStatic
        fun createIntent(
            context: Context,
            bundle: MapLocationPickerBundle,
            autosPostingPresenter: AutosPostingPresenter?
        ): Intent {
            setAutosPostingPresenter(autosPostingPresenter)
            val mapLocationPickerIntent = Intent(context, MapLocationPickerActivity::class.java)
            mapLocationPickerIntent.putExtra("extra_data", bundle)
            return mapLocationPickerIntent
        }

        fun setAutosPostingPresenter(autosPostingPresenter: AutosPostingPresenter?) {
            MapLocationPickerActivity.autosPostingPresenter = autosPostingPresenter
        }
    }
}
