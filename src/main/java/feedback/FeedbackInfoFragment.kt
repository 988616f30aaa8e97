/*
 * Shows the title of the ad that a meeting's feedback is about. The view's enabled state comes
 * from the arguments that newInstance writes. The ad is fetched by its id through GetChatAdUseCase
 * each time the view is created, and onDestroyView disposes that fetch when the view goes.
 */
package feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.message.interactor.GetChatAdUseCase
import dl.AbTestService
import dl.BaseFragment
import io.reactivex.subscribers.DisposableSubscriber
import res.R
import sdk.ChatSdk

/** The meeting the feedback is about: its ad's title, fetched by its id. */
class FeedbackInfoFragment : Fragment() {

    /**
     * Created with the fragment rather than with its view, so each view the fragment inflates runs
     * its fetch through this same use case.
     */
    private val getChatAdUseCase = GetChatAdUseCase(AbTestService(), BaseFragment(), ChatSdk.getInstance().chatAdProfileFetcher)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feedback_info, container, false)
        view.isEnabled = requireArguments().getBoolean("isEnabled")
        val title = view.findViewById<TextView>(R.id.feedback_info_ad_title)
        // Only onNext changes the view; errors and completion leave the title as the layout set
        // it.
        getChatAdUseCase.execute(object : DisposableSubscriber<ChatAd>() {
            override fun onNext(ad: ChatAd) {
                title.text = ad.title
            }

            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
            }
        }, GetChatAdUseCase.Params.forFullAd(requireArguments().getString("adId")))
        return view
    }

    /**
     * Disposing before super.onDestroyView stops a late onNext from writing into the TextView of a
     * view that is being torn down.
     */
    override fun onDestroyView() {
        getChatAdUseCase.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys written here must match the ones onCreateView reads; requireArguments throws if
         * the fragment was made without arguments.
         */
        fun newInstance(isEnabled: Boolean, adId: String, userId: String) = FeedbackInfoFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isEnabled", isEnabled)
                putString("adId", adId)
                putString("userId", userId)
            }
        }
    }
}
