/*
 * Shows one page in a web view built in code, with JavaScript and DOM storage enabled and the
 * links it follows kept inside the view. A new view loads the "url" argument, and a recreated one
 * restores the history saved in onSaveInstanceState.
 */
package olx.com.delorean.view.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A page in a web view: the "url" argument, loaded once and followed in place. The host's action bar
 * shows unless the toolbar is hidden.
 */
open class WebViewFragment : Fragment() {
    private var showToolbar = true
    private var webView: WebView? = null

    fun setShowToolbar(show: Boolean) {
        showToolbar = show
    }

    fun getWebView(): WebView? = webView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(requireContext())
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        webView = web
        // restoreState returns null when nothing usable was saved, and the argument's url is then
        // loaded as on a first creation.
        if (savedInstanceState == null || web.restoreState(savedInstanceState) == null) {
            arguments?.getString("url")?.let { web.loadUrl(it) }
        }
        return web
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.let { if (showToolbar) it.show() else it.hide() }
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }
}
