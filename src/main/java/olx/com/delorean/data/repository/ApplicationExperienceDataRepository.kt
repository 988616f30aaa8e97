/*
 * Translates between the domain's ApplicationExperience and the app's experience held in
 * AppComponent.applicationExperienceLiveData. On read, AUTOS maps to AIA_TRANSACTION and any other
 * stored experience maps to AIA_CLASSIFIEDS. On write, AIA_TRANSACTION stores AUTOS and anything
 * else stores CLASSIFIED.
 */
package olx.com.delorean.data.repository

import com.syletia.panamera.domain.shell.ApplicationExperienceRepository
import di.AppComponent
import experience.ApplicationExperience
import olx.com.delorean.domain.entity.ApplicationExperience as CurrentExperience

/** The app picked, kept as the app's current experience (AppComponent.applicationExperienceLiveData) the screens read. */
class ApplicationExperienceDataRepository : ApplicationExperienceRepository {
    override fun getExperience(): ApplicationExperience =
        if (AppComponent.applicationExperienceLiveData.value.experience == CurrentExperience.Experience.AUTOS) {
            ApplicationExperience.AIA_TRANSACTION
        } else {
            ApplicationExperience.AIA_CLASSIFIEDS
        }

    override fun setExperience(experience: ApplicationExperience) {
        AppComponent.applicationExperienceLiveData.value = CurrentExperience(
            if (experience == ApplicationExperience.AIA_TRANSACTION) CurrentExperience.Experience.AUTOS else CurrentExperience.Experience.CLASSIFIED,
        )
    }
}
