package fragments

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation

/** The self-inspection onboarding's host: the car's location, then the kind of inspection, picked. */
interface SIOnboardingListener {
    fun onLocationSelected(userLocation: UserLocation)
    fun onTypeSelected(type: String)
}
