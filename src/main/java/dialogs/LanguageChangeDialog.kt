package dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioGroup
import com.norravia.olx.R
import locale.LocaleManager

/** Offers the app's languages; the one picked becomes the app's language and is reported to the callbacks. */
class LanguageChangeDialog(context: Context, private val callbacks: DialogCallbacks) : Dialog(context) {
    fun attachView(view: View) {
        view.findViewById<RadioGroup>(R.id.language_options).setOnCheckedChangeListener { group, checkedId ->
            val locale = group.findViewById<View>(checkedId).tag as String
            LocaleManager.setLanguageOverride(context, locale)
            callbacks.onLocaleChanged(locale)
            dismiss()
        }
    }
}
