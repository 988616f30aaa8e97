/*
 * Shows each item of a damage report as its own tab, with a call-to-action fragment below, and
 * sends photo taps on to a full gallery screen. onCreate reads the ad, the report bundle and the
 * requested tab id from the launch intent. It then sets up views, tabs, per-tag image offsets and
 * the CTA fragment, in that order, because the lazy tab list and tab index read those extras. A
 * photo tap turns its tab, tag and photo position into one index across the whole gallery and
 * opens the gallery for a result. That result, or a technical-info tap, goes back to the caller
 * through setResult, while tab changes, back navigation, image taps and resumed time are sent to
 * tracking.
 */
package com.syletia.panamera.app.buyers.adDetails.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.norravia.olx.R
import com.syletia.panamera.app.buyers.adDetails.fragments.AdDetailCtasFragment
import com.syletia.panamera.app.buyers.adDetails.views.damage_report.DamageReportView.DamageReportBundle
import com.syletia.panamera.app.buyers.adDetails.views.damage_report.TabbedFragmentHolder
import com.syletia.panamera.domain.buyers.addetails.repository.ADPTrackingService
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.buyers.common.entity.ad.DamageReportItem
import com.syletia.panamera.domain.buyers.common.entity.ad.PhotoSet
import com.syletia.panamera.domain.buyers.common.entity.ad.Tag
import com.syletia.panamera.domain.buyers.common.repository.BuyersABTestRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import javax.inject.Inject
import olx.com.delorean.domain.entity.PagerImage
import olx.com.delorean.view.BaseFragment3
import damagereport.DamageItemFragment
import damagereport.ReportTabArgs
import damagereport.SpinViewFragment
import mappers.AdExtraMapper
import navigation.ActivityRouter
import timer.TimeSpentTimer
import imageurl.ImageUrlHelper
import listeners.GalleryActionsListener

class GalleryIntermediaryActivity : UpdateLeadUseCase(), GalleryActionsListener {

    /**
     * Set only in readExtras; every tab, offset, title and tracking call reads its report items,
     * so it must be set before any of them runs.
     */
    private lateinit var damageReportBundle: DamageReportBundle
    @Inject
    lateinit var trackingService: TrackingService
    @Inject
    lateinit var adpTrackingService: ADPTrackingService

    @Inject
    lateinit var buyersABTestRepository: BuyersABTestRepository

    private lateinit var adItem: AdItem
    /**
     * Tag index within the selected tab from the last photo tap; stays 0 until a tap happens.
     */
    private var selectedTagIndex = 0
    /**
     * Holds -1 until the first photo tap, then the one-based position of the tapped image across
     * all tags.
     */
    private var galleryPhotoIndex = -1
    /**
     * Filled once by buildTagOffsets and read in onPhotoTapped.
     */
    private val tagOffsets = mutableMapOf<String, Int>()
    /**
     * Set by the toolbar cross so onBackPressed does not also send a phone-back event.
     */
    private var crossBackPressed = false
    private val timeSpentTimer = TimeSpentTimer()
    private lateinit var adDetailCTAsFragment: AdDetailCtasFragment

    private lateinit var selectedTabText: String

    /**
     * Lazy, so it is first built in setupTabs, after readExtras has filled the bundle and the ad.
     */
    private val tabItems: List<BaseFragment3> by lazy { buildTabItems() }
    private val initialTabIndex: Int by lazy { findSelectedTabIndex() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_intermediary)

        readExtras()
        setupViews()
        setupTabs()
        buildTagOffsets()
        addCtaFragment()
    }

    private fun readExtras() {
        intent.extras?.let { bundle ->
            damageReportBundle = bundle.get("damageReport") as DamageReportBundle
            adItem = bundle.get("ad_detail") as AdItem
            selectedTabText = bundle.get("galleryTabName") as String
        }
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onCrossClicked()
        }
        findViewById<TextView>(R.id.toolbarTitleTxtView).text =
            getString(R.string.car_gallery)
    }

    /**
     * The holder receives the initial index before the fragments are attached. The actual tab
     * selection is posted so it runs after the tab layout has its tabs.
     */
    private fun setupTabs() {
        findViewById<TabbedFragmentHolder>(R.id.container).setSelectedTab(initialTabIndex)
        findViewById<TabbedFragmentHolder>(R.id.container).apply {
            setTabs(tabItems, supportFragmentManager)
            val tabLayout = this.tabLayout
            tabLayout.addOnTabSelectedListener(TabSelectionListener())
            tabLayout.post { selectTab(tabLayout) }
            // A report with more than three items scrolls its tabs; three or fewer share the
            // width.
            setTabLayoutMode(
                if (damageReportBundle.report.reportsItems.size > 3)
                    TabLayout.MODE_SCROLLABLE
                else
                    TabLayout.MODE_FIXED
            )
        }
    }

    /**
     * Replaces whatever fragment is in the buttons container, tagged with the class name, so
     * onActivityResult can forward other request codes to it.
     */
    private fun addCtaFragment() {
        val fragTransaction = supportFragmentManager.beginTransaction()
        adDetailCTAsFragment = AdDetailCtasFragment.newInstance(adItem, "intermediary", true)
        fragTransaction.replace(
            findViewById<FrameLayout>(R.id.buttons_fragment).id,
            adDetailCTAsFragment,
            AdDetailCtasFragment::class.java.name
        )
        fragTransaction.commit()
    }

    private fun selectTab(tabLayout: TabLayout) {
        tabLayout.getTabAt(initialTabIndex)?.select()
    }

    // Falls back to the first tab when no report item matches the requested tab
    private fun findSelectedTabIndex(): Int =
        damageReportBundle.report.reportsItems.indexOfFirst { it.id == selectedTabText }.let { if (it < 0) 0 else it }

    /**
     * Builds one tab per report item, in report order, so tab positions match report item indexes
     * everywhere else in this class.
     */
    private fun buildTabItems(): List<BaseFragment3> =
        damageReportBundle.report.reportsItems.map { item ->
            val args = ReportTabArgs(
                damageReportBundle.reportId,
                damageReportBundle.origin,
                item,
                adItem.inspectionType,
                adItem.dealerType
            )
            BaseFragment3(buildTabTitle(item), createTabFragment(item, args))
        }

    private fun buildTabTitle(item: DamageReportItem): String {
        // Images under a tag with id "spinView" are left out of the count. Example: tags with 2
        // and 3 images titled "Exterior" give "Exterior (5)", and 0 images leave just the name.
        val count = item.tags.sumBy { t: Tag -> if (t.id != "spinView") t.taggedImages.size else 0 }
        return if (count == 0) item.name else "${item.name} ($count)"
    }

    private fun createTabFragment(item: DamageReportItem, args: ReportTabArgs): Fragment =
        if (item.id == "spinView") {
            // A null spin URL is replaced before it is passed to the fragment.
            val spinViewUrl = adItem.inspectionDetails.spinViewUrl ?: ""
            SpinViewFragment.newInstance(spinViewUrl, args)
        } else {
            // The position passed is the first report item equal to this one.
            DamageItemFragment.newInstance(args, damageReportBundle.report.reportsItems.indexOf(item))
        }

    /**
     * Resolves selectedTagIndex inside the currently selected tab and returns an empty id when the
     * tab or tag index is out of range.
     */
    private fun getSelectedTagId(): String {
        val tabIndex = findViewById<TabbedFragmentHolder>(R.id.container).tabLayout.selectedTabPosition
        if (damageReportBundle.report.reportsItems.size > tabIndex) {
            val selectedDamageReportItem = damageReportBundle.report.reportsItems[tabIndex]
            if (selectedDamageReportItem.tags.size > selectedTagIndex) {
                return selectedDamageReportItem.tags[selectedTagIndex].id
            }
        }
        return ""
    }

    private fun getSelectedTabId(): String {
        val tabIndex = findViewById<TabbedFragmentHolder>(R.id.container).tabLayout.selectedTabPosition
        // Unlike getSelectedTagId, this has no range check on the tab position.
        return damageReportBundle.report.reportsItems[tabIndex].id
    }

    override fun onTechnicalInfoClicked() {
        // finish only schedules closing, so the tracking call below can still read the tab layout.
        finishWithResult("technicalInfoAction")

        adpTrackingService.trackViewTechnicalReport(
            origin = "intermediary",
            selectedDamageReportTagId = getSelectedTabId(),
            selectedDamageReportTagItemId = getSelectedTagId(),
            ""
        )
    }

    override fun onPhotoTapped(photoIndex: Int, selectedDamageReportTagIndex: Int) {
        selectedTagIndex = selectedDamageReportTagIndex
        val currentTabId = findViewById<TabbedFragmentHolder>(R.id.container).tabLayout.selectedTabPosition
        // The offset counts images in every earlier tag of every earlier tab. Example: tab 0 has
        // tags with 3 and 2 images, so tag 0 of tab 1 has offset 5. Tapping its photo 1 gives
        // galleryPhotoIndex 7, and the gallery opens at index 6.
        val offset = tagOffsets["$currentTabId$selectedDamageReportTagIndex"] ?: 0
        galleryPhotoIndex = offset + photoIndex + 1

        adpTrackingService.itemTapImage(
            inspectionType = adItem.inspectionType,
            dealerType = adItem.dealerType,
            origin = "intermediary",
            selectedDamageReportTagId = getSelectedTabId(),
            selectedDamageReportTagItemId = getSelectedTagId(),
            photoNumber = ""
        )
        val intent = ActivityRouter.createGalleryIntent(buildGalleryBundle(galleryPhotoIndex - 1, "intermediary"))
        // 8889 is the request code that onActivityResult checks for this gallery launch.
        startActivityForResult(intent, 8889)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are ignored for both the gallery and the CTA requests.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8889) {
                val bundleToReturn = buildResultIntent(data)
                val intentResult = data?.getStringExtra("from_gallery_intermediary")
                // With no action string from the gallery, the photo position is stored as the
                // result but this screen stays open. With an action string, it is forwarded and
                // the screen closes.
                if (intentResult.isNullOrEmpty()) {
                    setResult(Activity.RESULT_OK, bundleToReturn)
                } else {
                    bundleToReturn.putExtra("from_gallery_intermediary", intentResult)
                    setResult(Activity.RESULT_OK, bundleToReturn)
                    finish()
                }
            }
            else{
                // OK results for any other request code go to the CTA fragment created in
                // addCtaFragment.
                adDetailCTAsFragment.handleActivityResult(requestCode)
            }
        }
    }

    private fun finishWithResult(result: String) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("from_gallery_intermediary", result)
        )
        finish()
    }

    private fun buildResultIntent(data: Intent?): Intent {
        val bundleToReturn = Intent()
        // A missing extra is copied as -1. With null data, the value put is null.
        bundleToReturn.putExtra("selectedPhotoIndex", data?.getIntExtra("selectedPhotoIndex", -1))
        bundleToReturn.putExtra("scrollPhotoCount", data?.getIntExtra("scrollPhotoCount", -1))
        return bundleToReturn
    }

    /**
     * Sends the "cross" back event instead of the phone-back one, using the flag that
     * onBackPressed checks.
     */
    fun onCrossClicked(): Boolean {
        crossBackPressed = true
        onBackPressed()
        adpTrackingService.trackGalleryIntermediaryBack(
            inspectionType = adItem.inspectionType,
            dealerType = adItem.dealerType,
            action = "cross",
            selectedDamageReportTagId = getSelectedTabId(),
            selectedDamageReportTagItemId = getSelectedTagId()
        )
        return true
    }

    override fun onBackPressed() {
        // Runs the default back handling before deciding whether to send the phone-back event.
        super.onBackPressed()
        if (crossBackPressed) {
            return
        }
        adpTrackingService.trackGalleryIntermediaryBack(
            inspectionType = adItem.inspectionType,
            dealerType = adItem.dealerType,
            action = "phone_back",
            selectedDamageReportTagId = getSelectedTabId(),
            selectedDamageReportTagItemId = getSelectedTagId()
        )
    }

    override fun onPause() {
        super.onPause()
        // The timer starts in onResume, so each event covers one resumed-to-paused span.
        adpTrackingService.viewItemTimeSpent(
            adId = damageReportBundle.adId,
            adUuid = damageReportBundle.adUuid,
            timeSpentOnAdVDP = timeSpentTimer.stop(),
            reportId = damageReportBundle.reportId
        )
    }

    override fun onResume() {
        super.onResume()
        timeSpentTimer.start()
    }

    private fun buildGalleryBundle(selectedPhotoIndex: Int, origin: String): Bundle {
        val bundle = Bundle()
        val mapper = AdExtraMapper()
        bundle.putInt("selectedPhotoIndex", selectedPhotoIndex)
        // The gallery receives the full ad photo list built below, not only the images of the
        // selected tab.
        bundle.putParcelable("OpenGalleryAdExtra", mapper.map(adItem))
        bundle.putString("ad_id", adItem.id)
        bundle.putSerializable("gallery_images_info", buildPagerImages())
        bundle.putString("origin_source", origin)
        bundle.putBoolean("galley_view_exp", true)
        bundle.putString("inspection_type", adItem.inspectionType)
        bundle.putString("user_category", adItem.dealerType)

        return bundle
    }

    private fun buildPagerImages(): ArrayList<PagerImage> {
        val images = arrayListOf<PagerImage>()
        // Each photo gets two resolved URLs from the same source: the GALLERY size becomes the
        // small item URL and ITEM_PAGE becomes the gallery URL. Title and description fill the
        // component fields.
        for (photo: PhotoSet in adItem.allAdPhotos) {
            val smallPhotoUrl = ImageUrlHelper.resolveUrl(
                photo.imageURL,
                ImageUrlHelper.Size.GALLERY,
                this
            )
            val galleryPhotoUrl = ImageUrlHelper.resolveUrl(
                photo.imageURL,
                ImageUrlHelper.Size.ITEM_PAGE,
                this
            )
            images.add(
                PagerImage(
                    smallItemUrl = smallPhotoUrl,
                    galleryUrl = galleryPhotoUrl,
                    componentId = photo.title,
                    componentName = photo.description
                )
            )
        }
        return images
    }

    // Number of images preceding each tag, keyed by tab index followed by tag index
    private fun buildTagOffsets() {
        // The running total goes across tabs and is never reset. Example: tab 0 tags with 3 and 2
        // images give keys "00"=0 and "01"=3, and tab 1's first tag gets "10"=5.
        var offset = 0
        damageReportBundle.report.reportsItems.forEachIndexed { tabIndex, tabItem ->
            tabItem.tags.forEachIndexed { tagIndex, tag ->
                tagOffsets["$tabIndex$tagIndex"] = offset
                offset += tag.taggedImages.size
            }
        }
    }

    /**
     * Only a selection is tracked. The inspection area is the id of the report item at the tab's
     * position, which is valid because tabs are built in report order.
     */
    inner class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            adpTrackingService.trackInspectionArea(
                adId = damageReportBundle.adId,
                adUuid = damageReportBundle.adUuid,
                reportId = damageReportBundle.reportId,
                origin = damageReportBundle.origin,
                inspectionArea = damageReportBundle
                    .report
                    .reportsItems[tab.position]
                    .id,
                intermediaryOrigin = "intermediary"
            )
        }
    }
}
