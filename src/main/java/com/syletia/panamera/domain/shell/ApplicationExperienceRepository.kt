package com.syletia.panamera.domain.shell

import experience.ApplicationExperience

/** The app the user picked, kept for the screens that follow. */
interface ApplicationExperienceRepository {
    fun getExperience(): ApplicationExperience

    fun setExperience(experience: ApplicationExperience)
}
