/*
 * onViewCreated sets up the toolbar from a ToolbarCxeLandingViewModel and asks GetCxeLayoutUseCase
 * for the landing layout, passing this fragment as the CxeLayoutListener. The widgets come back
 * through addCxeWidgets, which copies the list and posts it to the view so that showWidgets
 * rebuilds the rows on the main thread. Each banner or carousel becomes a titled row with one
 * button per item.
 */
package landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norravia.olx.R
import com.syletia.panamera.app.buyers.cxe.viewModels.ToolbarCxeLandingViewModel
import com.syletia.panamera.data.buyers.cxe.CxeDataRepository
import com.syletia.panamera.domain.buyers.cxe.CxeLayoutListener
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutSource
import com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets.CxeBannerWidget
import com.syletia.panamera.domain.buyers.cxe.entity.uiwidgets.CxeCarousal
import com.syletia.panamera.domain.buyers.cxe.usecase.GetCxeLayoutUseCase
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget
import di.ViewModelFactory
import olx.com.delorean.shell.dropdownmenu.AiaTransparentActivity
import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity

/**
 * The CXE landing, which the home opens over its feed: its toolbar (the autos app in the dropdown under the app-in-app
 * experiment) and the widgets of the landing's CXE layout from the backend, a banner's call to action or a carousel's
 * links, each opening its deep link.
 */
class LandingFragment : Fragment(), CxeLayoutListener {

    companion object {
        fun newInstance() = LandingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cxe_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ViewModelFactory wraps the fragment's default factory, and the view model is scoped to
        // this fragment.
        val toolbar = ViewModelProvider(this, ViewModelFactory(defaultViewModelProviderFactory)).get(ToolbarCxeLandingViewModel::class.java)
        view.findViewById<TextView>(R.id.app_toolbar_title).setText(R.string.app_name)
        view.findViewById<View>(R.id.app_toolbar_autos).apply {
            // When app-in-app is off the entry is set to GONE, so it takes up no space in the
            // toolbar.
            visibility = if (toolbar.isAppInAppEnabled()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(AiaTransparentActivity.createIntent(requireContext(), toolbar.homeDeeplink())) }
        }
        // The result is not returned here; it arrives later through addCxeWidgets on this
        // fragment.
        GetCxeLayoutUseCase(CxeDataRepository()).getCxeWidgets(LayoutConfig(), this, LayoutSource.LANDING)
    }

    /** The layout's widgets, heard on a background thread; shown on the main one. */
    override fun addCxeWidgets(widgets: List<SearchExperienceWidget>) {
        // The list is copied before posting, so later changes to the caller's list cannot alter
        // what gets drawn. If the view is already gone, nothing is posted and nothing is shown.
        val shown = widgets.toList()
        view?.post { showWidgets(shown) }
    }

    private fun showWidgets(widgets: List<SearchExperienceWidget>) {
        val list = view?.findViewById<LinearLayout>(R.id.landing_widgets) ?: return
        // Old rows are cleared first, so a repeated callback replaces the rows instead of
        // appending to them.
        list.removeAllViews()
        for (widget in widgets) {
            // Widgets of any other type are skipped, and so are banner or carousel wrappers whose
            // inner widget is null.
            val cxe = when (widget) {
                is CxeBannerWidget -> widget.widget
                is CxeCarousal -> widget.widget
                else -> null
            } ?: continue
            val row = layoutInflater.inflate(R.layout.item_cxe_widget, list, false)
            row.findViewById<TextView>(R.id.cxe_widget_title).text = cxe.title
            val links = row.findViewById<LinearLayout>(R.id.cxe_widget_items)
            for (item in cxe.items) {
                links.addView(Button(requireContext()).apply {
                    text = item.title
                    // Each button captures its own item, so a tap opens that item's deep link.
                    setOnClickListener { startActivity(DeepLinkActivity.createIntent(item.deeplink)) }
                })
            }
            list.addView(row)
        }
    }
}
