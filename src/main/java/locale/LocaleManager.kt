package locale

import android.content.Context
import android.preference.PreferenceManager

/** The language the user chose for the app over the device's (kept in the default SharedPreferences). */
class LocaleManager(private val context: Context) {
    fun isLanguageOverrideEnabled(): Boolean = getLanguageOverride(context) != null

    companion object {
        private const val KEY = "language_override"

        fun getLanguageOverride(context: Context): String? = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null)

        fun setLanguageOverride(context: Context, locale: String) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, locale).apply()
        }
    }
}
