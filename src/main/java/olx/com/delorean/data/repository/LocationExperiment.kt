package olx.com.delorean.data.repository

import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment
import unnamed.UserSession

/** The location experiments, from the country the user is located in. */
class LocationExperiment : ILocationExperiment {
    override fun isIndonesia(): Boolean = UserSession.getLocation()?.country?.name == "Indonesia"
}
