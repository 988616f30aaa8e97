package provider

import android.content.Context
import android.content.Intent
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile
import com.solrarel.ragnarok.domain.entity.meeting.DealerType
import com.solrarel.ragnarok.universal.ui.ui.videoCall.activity.VideoCallConfirmationActivity
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity
import dynamicform.FinanceData
import injection.Injector
import user.LoggedInUser

/**
 * What the app hands the chat's screens: their injector, the lead forms' config, the session, the way back to the chat
 * and the video call's next screen.
 */
class AppProvider private constructor() {

    fun getComponent(): Injector.Component = Injector.getInstance().getComponent()

    fun getFormConfigId(): String = ""

    fun getUserSession(): LoggedInUser = Injector.getInstance().getLoggedInUser()

    /** Back to the chat the screen was opened from (it stays below, so it is brought to the front). */
    fun getChatIntent(context: Context, origin: String, triggeredAction: String, financeData: FinanceData,
                      financeParams: Map<String, String>): Intent =
        Intent(context, DeloreanChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /** After the video call was asked for: its confirmation, naming the seller (primary) and the phone it comes to. */
    fun getNextScreenIntent(context: Context, ad: ChatAd, profile: ChatProfile, dealerType: DealerType, primaryDetail: String,
                            secondaryDetail: String, extraDetails: Map<String, String>): Intent =
        Intent(context, VideoCallConfirmationActivity::class.java)
            .putExtra("primary_detail", primaryDetail).putExtra("secondary_detail", secondaryDetail)

    companion object {
        private val instance = AppProvider()

        @JvmStatic
        fun getInstance(): AppProvider = instance
    }
}
