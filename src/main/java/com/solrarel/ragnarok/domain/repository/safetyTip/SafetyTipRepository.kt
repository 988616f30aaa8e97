package com.solrarel.ragnarok.domain.repository.safetyTip

import java.util.Date

/**
 * When the chat safety tips were last shown and how many days apart they are shown (CSSHelper).
 */
interface SafetyTipRepository {
    val lastShowSafetyTipTime: Date
    val displayFrequencyDays: Int
}
