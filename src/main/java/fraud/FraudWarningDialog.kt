package fraud

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.norravia.olx.R
import com.syletia.panamera.app.buyers.home.activities.HomeActions

/** The home's safety warning; its button closes it, with the user's "don't show again" choice. */
class FraudWarningDialog(context: Context, private val homeActions: HomeActions) : Dialog(context) {
    fun attachView(view: View) {
        val doNotShowAgain = view.findViewById<CheckBox>(R.id.fraud_warning_do_not_show)
        view.findViewById<View>(R.id.fraud_warning_ok).setOnClickListener {
            homeActions.onHomeDialogAction(doNotShowAgain.isChecked)
        }
    }
}
