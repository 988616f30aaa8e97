/*
 * Hosts a full-screen CashifyWebFragment that is built from the launching intent's extras and
 * shown without a toolbar. The activity keeps a reference to the fragment. It forwards activity
 * results, permission results and back presses to it, so the web view can step back through its
 * own history before the activity closes. onCreate either adds a new fragment or finds the
 * restored one in the container.
 */
package olx.com.delorean.view.webview

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.norravia.olx.R

import com.syletia.panamera.app.common.activities.BaseActivity

import logging.AppLogger
import logging.LogLevel

class CashifyWebViewActivity : BaseActivity() {
    private var webViewFragment: WebViewFragment? = null

    /**
     * The activity's intent extras become the fragment's arguments, or null if there are none.
     */
    private fun createWebViewFragment(): WebViewFragment {
        return CashifyWebFragment().apply {
            setShowToolbar(false)
            arguments = intent?.extras
        }
    }

    /**
     * Replaces the container's content, tagging the fragment with its full class name after
     * logging its simple name. commitAllowingStateLoss avoids an exception after state is saved,
     * though the change may then be lost on restore. Any other exception is printed and ignored.
     */
    private fun showFragment(fragment: Fragment) {
        val fragmentTag = fragment.javaClass.simpleName
        AppLogger.log(LogLevel.INFO, "FRAG_NAV", fragmentTag)
        try {
            val transaction = supportFragmentManager.beginTransaction()
            setFragmentAnimations(1, transaction)
            transaction.replace(containerId, fragment, fragment.javaClass.name)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 1, which showFragment passes, slides the new fragment in from the right and reverses
     * that on pop. Types not listed keep the default animations.
     */
    private fun setFragmentAnimations(animationType: Int, transaction: FragmentTransaction) {
        when (animationType) {
            3 -> transaction.setCustomAnimations(R.anim.animation_appears_from_left, R.anim.animation_disappear, 0, 0)
            1 -> transaction.setCustomAnimations(R.anim.animation_appears_from_right, R.anim.animation_disappears_to_left, R.anim.animation_appears_from_left, R.anim.animation_disappears_to_right)
            6 -> transaction.setCustomAnimations(R.anim.animation_fade_in, 0, 0, R.anim.animation_fade_out)
            2 -> transaction.setCustomAnimations(R.anim.animation_appears_from_bottom, R.anim.animation_disappears_to_top, R.anim.animation_appears_from_top, R.anim.animation_disappears_to_bottom)
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The activity handles back itself only when the fragment is not added, has no web view, or
     * its web view has no history to go back to.
     */
    override fun onBackPressed() {
        webViewFragment?.let {
            if (it.isAdded) {
                val exWebView = it.getWebView()
                if (exWebView != null && exWebView.canGoBack()) {
                    exWebView.goBack()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web)
        // The fragment is created only on first launch. After recreation the restored fragment is
        // looked up from the container, so back, results and permissions are still forwarded.
        if (savedInstanceState == null) {
            webViewFragment = createWebViewFragment()

            webViewFragment?.let {
                showFragment(it)
            }
        } else {
            webViewFragment = supportFragmentManager.findFragmentById(containerId) as? WebViewFragment
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        webViewFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Used both to place and to find the fragment, so the lookup after recreation finds the one
     * that was added.
     */
    private val containerId: Int
        get() = R.id.container
}
