/*
 * Shows the spin view page in a WebView with JavaScript enabled. The address is read from the
 * arguments that newInstance sets, and the !! throws if it is missing.
 */
package damagereport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** The damage gallery's 360° tab: the car's spin view, a page at its address. */
class SpinViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            loadUrl(requireArguments().getString("spin_view_url")!!)
        }

    companion object {
        fun newInstance(spinViewUrl: String, args: ReportTabArgs) = SpinViewFragment().apply {
            arguments = Bundle().apply { putString("spin_view_url", spinViewUrl) }
        }
    }
}
