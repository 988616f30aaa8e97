/*
 * Shows one page of the intent widgets and reports to the activity's shared view model. The button
 * opens the page's link, pressing the page pauses and releasing it resumes, and resuming the page
 * reports its position. All values come from the arguments that newInstance puts in.
 */
package it

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norravia.olx.R
import com.syletia.panamera.app.buyers.cxe.viewModels.IntentWidgetActivityViewModel

/** An intent widget's page: its title and a button that opens its link; holding the page holds the pages' progress. */
class IntentWidgetFragment : Fragment() {

    companion object {
        fun newInstance(position: Int, title: String, deeplink: String) = IntentWidgetFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("title", title)
                putString("deeplink", deeplink)
            }
        }
    }

    /**
     * Scoped to the activity, so every page talks to one view model. It is lazy because
     * requireActivity needs the fragment to be attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(IntentWidgetActivityViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_intent_widget, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.intent_widget_title).text = requireArguments().getString("title")
        view.findViewById<View>(R.id.intent_widget_action).setOnClickListener {
            viewModel.openDeepLink(requireArguments().getString("deeplink")!!)
        }
        // Returning true consumes the press, so the up or cancel event that resumes is also
        // delivered here.
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> viewModel.pause()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewModel.resume()
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page comes back to the foreground, so the same position can be
        // reported more than once.
        viewModel.onPageShown(requireArguments().getInt("position"))
    }
}
