/*
 * Fetches the inspection cities from AutosBookingApi in a coroutine tied to the fragment's
 * lifecycle and lists each one as a row. Tapping a row wraps that city's name and coordinates in a
 * UserLocation and hands it to the activity, which must implement SIOnboardingListener.
 */
package fragments

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.norravia.olx.R
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation
import di.AppComponent
import kotlinx.coroutines.launch
import olx.com.autosposting.network.AutosBookingApi

/** The self-inspection onboarding's first step: the city the car is in, among the cities with inspections. */
class LocationFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_si_onboarding

    override fun initializeViews() {
        val list = requireView().findViewById<LinearLayout>(R.id.si_options)
        requireView().findViewById<TextView>(R.id.si_title).setText(R.string.si_location_title)
        lifecycleScope.launch {
            // runCatching turns a failed request into the error snackbar instead of a crash;
            // lifecycleScope resumes on the main thread, so rows are added there.
            runCatching { AppComponent.Instances.getRetrofit().create(AutosBookingApi::class.java).getCities() }
                .onSuccess { cities ->
                    cities.forEach { city ->
                        val place = PlaceDescription(null, city.displayName, null, city.lat, city.lon, false)
                        // The PlaceDescription built just above carries only the city's display
                        // name and coordinates.
                        list.addView(option(list, city.displayName) {
                            (activity as SIOnboardingListener).onLocationSelected(UserLocation(place))
                        })
                    }
                }
                .onFailure { showErrorSnackBar(list, null as String?) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(screenSource: String) = LocationFragment().apply {
            arguments = Bundle().apply { putString("screen_source", screenSource) }
        }

        /** One row of a step's options. */
        internal fun option(list: LinearLayout, label: String, onClick: () -> Unit) =
            TextView(list.context).apply {
                text = label
                // 48dp converted to pixels: at a density of 2.0 this gives 96 px.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener { onClick() }
            }
    }
}
