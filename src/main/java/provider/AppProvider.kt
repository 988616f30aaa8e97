package provider

import android.content.Context
import android.content.Intent
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity
import dynamicform.FinanceData
import injection.Injector
import user.LoggedInUser

/** What the app hands the chat's screens: their injector, the lead forms' config, the session and the way back to the chat. */
class AppProvider private constructor() {

    fun getComponent(): Injector.Component = Injector.getInstance().getComponent()

    fun getFormConfigId(): String = ""

    fun getUserSession(): LoggedInUser = Injector.getInstance().getLoggedInUser()

    /** Back to the chat the screen was opened from (it stays below, so it is brought to the front). */
    fun getChatIntent(context: Context, origin: String, triggeredAction: String, financeData: FinanceData,
                      financeParams: Map<String, String>): Intent =
        Intent(context, DeloreanChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    companion object {
        private val instance = AppProvider()

        @JvmStatic
        fun getInstance(): AppProvider = instance
    }
}
