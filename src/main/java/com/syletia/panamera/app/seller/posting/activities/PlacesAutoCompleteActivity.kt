/*
 * Hosts the place autocomplete search. It chooses the autos-booking places fragment when the
 * bundle under "extra_data" has source "autos_booking", and the generic places fragment otherwise.
 * createIntent builds the intent that carries that bundle.
 */
package com.syletia.panamera.app.seller.posting.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syletia.panamera.app.buyers.location.entities.PlacesAutoCompleteBundle
import com.syletia.panamera.app.common.activities.BaseFragmentActivity
import fragments.AutosPlacesFragmentFactory
import fragments.PlacesFragmentFactory

class PlacesAutoCompleteActivity : BaseFragmentActivity() {

    companion object {
        fun createIntent(context: Context, bundle: PlacesAutoCompleteBundle): Intent {
            val intent = Intent(context, PlacesAutoCompleteActivity::class.java)
            intent.putExtra("extra_data", bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the fragment only on first creation avoids stacking a second copy on top of the
        // one restored after recreation.
        if (savedInstanceState == null) {
            val bundle = intent.getParcelableExtra<PlacesAutoCompleteBundle>("extra_data")
            if (bundle?.source == "autos_booking") {
                openFragmentDefault(AutosPlacesFragmentFactory.newInstance(intent.extras!!), true)
            } else {
                // This branch passes the extras as nullable, while the autos branch asserts they
                // are non-null.
                openFragmentDefault(PlacesFragmentFactory.newInstance(intent.extras), true)
            }
        }
    }
}
