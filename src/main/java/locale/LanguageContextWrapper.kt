/*
 * Keeps one shared instance. Its wrap method returns a context configured for the stored language
 * override, or returns the same context when no override is stored.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** A context in the language the user chose for the app. */
class LanguageContextWrapper private constructor() {
    fun wrap(context: Context): Context {
        val language = LocaleManager.getLanguageOverride(context) ?: return context
        // The configuration is copied so that the original context's configuration is left
        // unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(language))
        return context.createConfigurationContext(configuration)
    }

    companion object {
        private val instance = LanguageContextWrapper()

        fun getInstance(): LanguageContextWrapper = instance
    }
}
