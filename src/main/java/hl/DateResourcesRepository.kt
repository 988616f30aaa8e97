package hl

import java.util.Date

/**
 * Dates for the chat screens: today, day arithmetic (CSSHelper) and message times (O2OChatActivity).
 */
interface DateResourcesRepository {
    val currentDate: Date
    fun addDays(date: Date, days: Int): Date
    fun formatDate(timeMillis: Long): String
}
