/*
 * Decides whether safety tips are due: they show once the configured number of days has passed
 * since they were last shown.
 */
package com.solrarel.ragnarok.domain.util.safetyTip

import com.solrarel.ragnarok.domain.repository.safetyTip.SafetyTipRepository
import hl.DateResourcesRepository

class CSSHelper(private val safetyTipRepository: SafetyTipRepository, private val dateResourcesRepository: DateResourcesRepository) {

    fun shouldShowSafetyTips(): Boolean {
        val today = dateResourcesRepository.currentDate
        val lastShown = safetyTipRepository.lastShowSafetyTipTime
        val nextShow = dateResourcesRepository.addDays(lastShown, safetyTipRepository.displayFrequencyDays)
        // Example: last shown on day 10 with a frequency of 3 gives day 13, so tips show from that
        // exact instant onward.
        return nextShow.time <= today.time
    }
}
