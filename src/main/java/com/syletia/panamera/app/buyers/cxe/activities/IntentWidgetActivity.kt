/*
 * Shows a paged series of widgets driven by a segmented progress bar, with a shimmer placeholder
 * while loading and an error view on failure. onCreate inflates the binding and gets the view
 * model, then subscribes to its widget list, pause, resume and deep-link events and its view
 * state. Each onResume asks the view model to load widgets for the category id from the launching
 * intent, and the loaded list sets up the pager and the progress bar. Back on any page after the
 * first is passed to the view model instead of closing the screen.
 */
package com.syletia.panamera.app.buyers.cxe.activities

import com.syletia.panamera.app.common.activities.BaseActivity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.syletia.panamera.app.buyers.cxe.viewModels.IntentWidgetActivityViewModel
import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFWidget
import i60.ViewState
import it.WidgetPagerAdapter
import java.io.IOException
import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity
import tw.ViewVisibility
import wr.ActivityIntentWidgetBinding

class IntentWidgetActivity : BaseActivity() {
    private lateinit var binding: ActivityIntentWidgetBinding
    /**
     * Read once on first access; it is null when the launching intent has no "category_id" extra,
     * and that null is passed on to the adapter and to loadWidgets.
     */
    private val categoryId: String? by lazy { intent?.getStringExtra("category_id") }
    lateinit var viewModel: IntentWidgetActivityViewModel

    private fun observeViewModel() {
        viewModel.widgets.observe(this, Observer { onWidgetsLoaded(it) })
        viewModel.pauseEvent.observe(this, Observer { onPauseRequested(it) })
        viewModel.resumeEvent.observe(this, Observer { onResumeRequested(it) })
        viewModel.deepLink.observe(this, Observer { onDeepLinkRequested(it) })
    }

    private fun onWidgetsLoaded(widgets: List<BFFWidget>) {
        showWidgets(widgets)
    }

    /**
     * The emitted value is ignored here; any emission pauses the bar, and onResumeRequested works
     * the same way.
     */
    private fun onPauseRequested(value: Long) {
        binding.progressBar.pause()
    }

    private fun onResumeRequested(value: Long) {
        binding.progressBar.resume()
    }

    private fun onDeepLinkRequested(link: String) {
        openDeepLink(link)
    }

    private fun observeState() {
        viewModel.viewState.observe(this, Observer { dispatchState(it) })
    }

    private fun dispatchState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> showLoading()
            is ViewState.Success -> showContent()
            is ViewState.Error -> showError(state)
        }
    }

    private fun openDeepLink(link: String) {
        val intent = DeepLinkActivity.createIntent(link)
        intent.putExtra("LANDING_SCREEN", true)
        // Clearing the task while starting a new one drops this screen and its back stack, so back
        // from the deep-link target does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun showWidgets(widgets: List<BFFWidget>) {
        binding.viewPager.adapter = WidgetPagerAdapter(supportFragmentManager, widgets, categoryId)
        // Every page stays alive off screen; with 4 widgets, all 4 pages are kept.
        binding.viewPager.offscreenPageLimit = widgets.size
        binding.progressBar.setViewPager(binding.viewPager)
        binding.progressBar.setSegmentCount(widgets.size)
        // The bar is bound to the pager and given one segment per widget before it starts.
        binding.progressBar.start()
    }

    private fun showError(state: ViewState.Error) {
        ViewVisibility.setVisible(binding.shimmerLayout, false)
        binding.shimmerLayout.stopShimmer()
        ViewVisibility.setVisible(binding.successDataGroup, false)
        ViewVisibility.setVisible(binding.errorView, true)
        binding.errorView.setRetryEnabled(false)
        // A network IOException shows the no-internet state; any other throwable shows the generic
        // error.
        if (state.throwable is IOException) {
            binding.errorView.showNoInternet()
        } else {
            binding.errorView.showGenericError()
        }
    }

    private fun showContent() {
        ViewVisibility.setVisible(binding.shimmerLayout, false)
        binding.shimmerLayout.stopShimmer()
        ViewVisibility.setVisible(binding.successDataGroup, true)
    }

    private fun showLoading() {
        ViewVisibility.setVisible(binding.shimmerLayout, true)
        binding.shimmerLayout.startShimmer()
        ViewVisibility.setVisible(binding.successDataGroup, false)
    }

    override fun onBackPressed() {
        if (binding.viewPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            // Step back to the previous widget page instead of leaving the screen
            viewModel.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIntentWidgetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this).get(IntentWidgetActivityViewModel::class.java)

        observeViewModel()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only after creation, so returning to the screen loads
        // again and replaces the pager adapter.
        viewModel.loadWidgets(categoryId)
    }
}
