/*
 * Runs the buyer home screen around a bottom navigation bar, swapping fragments in one container
 * and turning tab taps, intent extras and presenter callbacks into screens. Intents reach
 * handleNavAction from both onCreate and onNewIntent; it either runs openHome's back-stack logic
 * or asks the presenter, which calls back into view methods such as openChat or openMyAccount.
 * Every fragment swap goes through openFragment, which records a back-stack entry only while the
 * search tab is selected, and onBackPressed and openHome depend on that. The location flow runs
 * from a nudge to a permission snackbar or a GPS resolution, and its results come back through
 * onRequestPermissionsResult, onActivityResult or onResume.
 */
package com.syletia.panamera.app.buyers.home.activities

import account.MyAccountFragment
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import callbacks.BackPressListener
import callbacks.FragmentLifecycleListener
import callbacks.ScreenCallbacks
import chat.InboxFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.norravia.olx.R
import com.syletia.laquesis.main.Laquesis
import com.syletia.panamera.app.buyers.cxe.activities.IntentWidgetActivity
import com.syletia.panamera.app.common.rateus.RateUsActivity
import com.syletia.panamera.app.seller.myAds.fragments.MyAdsFragment
import com.syletia.panamera.app.users.auth.activities.LoginActivity
import com.syletia.panamera.domain.buyers.common.repository.BuyersABTestRepository
import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment
import com.syletia.panamera.domain.buyers.listings.repository.ListingsTrackingService
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository
import com.syletia.panamera.domain.common.permission.PermissionService
import com.syletia.panamera.domain.common.tracking.repository.AppStartupTrackingService
import com.syletia.panamera.domain.common.tracking.repository.PlatformTrackingService
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextParams
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import com.syletia.panamera.domain.users.common.entity.User
import com.syletia.panamera.domain.users.kyc.entity.KycVerificationStatus
import com.syletia.panamera.domain.users.profile.tracking.ProfileTrackingService
import di.Instances
import dialogs.DialogCallbacks
import dialogs.LanguageChangeDialog
import fraud.FraudWarningDialog
import helpers.ActivityUtils
import helpers.UserIdentity
import home.BaseFragment3
import filters.FilterBottomSheetDialog
import homedialogs.HomeDialogContainer
import landing.LandingFragment
import locale.LanguageContextWrapper
import logging.LogLevel
import navigation.NavigationActions
import nudge.NudgeDialog
import nudge.NudgeDialogView
import olx.com.delorean.data.repository.datasource.FeatureToggleDeviceStorage
import olx.com.delorean.domain.repository.CategorizationRepository
import olx.com.delorean.domain.repository.UserSessionRepository
import olx.com.delorean.domain.service.RateUsService
import olx.com.delorean.domain.service.UpdateCountryConfigurationService
import olx.com.delorean.domain.service.ab.ABTestService
import posting.StartPostingInteractor
import presenters.BottomNavPresenter
import results.SearchFragment
import navigation.ActivityRouter
import java.util.HashSet
import java.util.UUID
import tools.BottomNavigationHelper
import tools.GpsSettingsResolver
import tools.NetworkUtils
import tools.dpToPx
import ui.ViewIds

class BottomNavActivity :
    BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    NavigationActions,
    FragmentLifecycleListener,
    HomeActions,
    ScreenCallbacks,
    DialogCallbacks {
    /**
     * These lateinit dependencies must be assigned before onCreate, which already uses presenter,
     * updateCountryConfigurationService, rateUsService, abTestService and
     * featureToggleDeviceStorage; reading one that is unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var startPostingInteractor: StartPostingInteractor
    lateinit var presenter: BottomNavPresenter
    lateinit var trackingService: TrackingService
    lateinit var profileTrackingService: ProfileTrackingService
    lateinit var appStartUpTrackingService: AppStartupTrackingService
    lateinit var listingTrackingService: ListingsTrackingService
    lateinit var platformTrackingService: PlatformTrackingService
    lateinit var rateUsService: RateUsService
    lateinit var locationExperiment: ILocationExperiment
    lateinit var updateCountryConfigurationService: UpdateCountryConfigurationService
    lateinit var trackingContextRepository: TrackingContextRepository
    lateinit var buyersABTestRepository: BuyersABTestRepository
    lateinit var abTestService: ABTestService
    lateinit var featureToggleDeviceStorage: FeatureToggleDeviceStorage
    lateinit var userSessionRepository: UserSessionRepository

    /**
     * Tab selected by setupBottomNavigation at startup; onBackPressed and openFragment also treat
     * the search item as the home tab.
     */
    private var defaultMenuItemId: Int = R.id.navigation_search
    /**
     * Created in onCreate after handleNavAction, so onResume and onHomeDialogAction may only run
     * after onCreate has finished.
     */
    private lateinit var homeDialogContainer: HomeDialogContainer
    /**
     * Tab position that receives the count badge from updateBadgeCount.
     */
    private val firstTabIndex = 1
    /**
     * Tab position that shows or hides the KYC badge in updateKycBadge.
     */
    private val secondTabIndex = 4
    /**
     * Kept so dismissDialogs can close the permission snackbar, which has a long custom duration.
     */
    private var locationSnackbar: Snackbar? = null

    /**
     * Set when a GPS settings request starts; onResume clears it once GPS is found enabled on SDK
     * levels above P.
     */
    private var awaitingGpsSettings: Boolean = false

    private var locationNudgeDialog: NudgeDialog? = null

    /**
     * A set, so adding the same listener twice has no effect and removing it once is enough;
     * iteration order is not defined.
     */
    private val backPressListeners: MutableSet<BackPressListener> = HashSet()

    private fun showCenteredSnackbar(message: String) {
        // The snackbar attaches to the fragment container, and createStyledSnackbar anchors it
        // above the bottom bar.
        val layout = findViewById<FrameLayout>(ViewIds.container)
        val snackbar = createStyledSnackbar(layout, message, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view

        val warningTextView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
        // textAlignment is only available from API 23, so older devices fall back to centering by
        // gravity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            warningTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            warningTextView.gravity = Gravity.CENTER_HORIZONTAL
        }

        snackbar.show()
    }

    private fun updateKycBadge() {
        val bottomNav = findViewById<BottomNavigationView>(ViewIds.navigationNav)
        // A logged-out user never gets the badge; a logged-in user gets it only when isKycVerified
        // passes its A/B check and status check.
        val shouldShowBadge = if (userSessionRepository.isUserLogged()) {
            isKycVerified(userSessionRepository.getLoggedUser())
        } else {
            false
        }

        if (shouldShowBadge) {
            BottomNavigationHelper.showKycBadge(bottomNav, secondTabIndex)
        } else {
            BottomNavigationHelper.hideKycBadge(bottomNav, secondTabIndex)
        }
    }

    override fun createFraudWarningDialog(): FraudWarningDialog {
        val dialog = FraudWarningDialog(this, this)
        // The container is passed only to supply layout params; attachToRoot is false, so the view
        // is not added to the container but is handed to the dialog twice: as its content and
        // through attachView.
        val contentView = layoutInflater.inflate(R.layout.fraud_warning_dialog, findViewById<FrameLayout>(ViewIds.container), false)
        dialog.setContentView(contentView)
        dialog.attachView(contentView)
        // The event is recorded when the dialog is created, not when it becomes visible.
        appStartUpTrackingService.trackFraudWarningDialogShown("tns_banner", "home_bottom")
        return dialog
    }

    override fun updateBadgeCount(count: Int) {
        val bottomNav = findViewById<BottomNavigationView>(ViewIds.navigationNav)
        // Writes the count onto tab index 1; BottomNavigationHelper decides how the number is
        // drawn.
        BottomNavigationHelper.setBadgeCount(bottomNav, firstTabIndex, count)
    }

    override fun setNavigationVisible(visible: Boolean) {
        // GONE takes the bar out of layout, so the container can use its space, unlike INVISIBLE.
        findViewById<BottomNavigationView>(ViewIds.navigationNav).visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Every listener must allow the back press; the first refusal stops the chain.
    private fun handleBackPressListeners(): Boolean {
        // Starts as true, so with no listeners registered the back press is allowed; openHome
        // calls this and ignores the result.
        var isEvened = true
        for (backPressListener in backPressListeners) {
            isEvened = isEvened && backPressListener.onBackPressed()
        }
        return isEvened
    }

    private fun openIntentWidget(category: String?) {
        val intent = Intent(this, IntentWidgetActivity::class.java)
        // The category may be null; the extra is still put and the receiving activity has to
        // handle that.
        intent.putExtra("category_id", category)
        startActivity(intent)
    }

    private fun requestLocationSettings() {
        // The flag is set before resolution starts so that onResume can pick up a GPS change even
        // if no activity result arrives.
        awaitingGpsSettings = true
        GpsSettingsResolver.resolve(this, object : GpsSettingsResolver.Callback {
            override fun openGPSDialog(exception: ApiException) {
                try {
                    // Resolution is launched with request code 102, which onActivityResult matches
                    // to record the user's answer.
                    startGpsResolution(exception)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        })

    }

    private fun requestLocationPermissionOrSettings() {
        val permissionService =
            Instances.permissionService().value as PermissionService
        // Without permission the user first sees the allow snackbar; only with permission does the
        // flow move on to the GPS settings request.
        if (!permissionService.hasLocationPermission()) {
            showLocationPermissionSnackbar()
        } else {
            appStartUpTrackingService.locationShow("gps", "home_top")
            requestLocationSettings()
        }
    }

    private fun checkGpsAndShowLocation() {
        // If GPS is already on, the presenter is told at once; otherwise the settings request
        // starts and the answer comes back later through onActivityResult or onResume.
        if (NetworkUtils.isGpsEnabled(this)) {
            presenter.onLocationAvailable()
        } else {
            appStartUpTrackingService.locationShowWithGpsStatus("gps", "home_top", NetworkUtils.isGpsEnabled(this))
            requestLocationSettings()
        }
    }

    private fun createStyledSnackbar(
        view: View,
        message: String,
        duration: Int,
    ): Snackbar {
        // The same 8 dp inset is added to the left, right and bottom margins, so the snackbar
        // floats inset from the screen edges above the anchored bottom bar; the top margin is left
        // unchanged.
        val snackBarInsets = dpToPx(this, 8)
        val snackbar = Snackbar.make(view, message, duration)
        // Anchoring to the bottom bar places the snackbar above it instead of covering it.
        snackbar.setAnchorView(findViewById<BottomNavigationView>(ViewIds.navigationNav))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setBackgroundTint(resources.getColor(R.color.snackbar_color))
        snackbar.setActionTextColor(resources.getColor(R.color.blue))

        val snackbarView = snackbar.view
        val layoutParams = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin + snackBarInsets,
            layoutParams.topMargin,
            layoutParams.rightMargin + snackBarInsets,
            layoutParams.bottomMargin + snackBarInsets,
        )
        snackbarView.layoutParams = layoutParams
        return snackbar
    }

    private fun setBottomNavMenu(menuId: Int) {
        // In setupBottomNavigation this runs before the selection listener is attached, so the
        // initial selection does not call onNavigationItemSelected; the sell button is made
        // visible together with it.
        findViewById<BottomNavigationView>(ViewIds.navigationNav).setSelectedItemId(menuId)
        findViewById<AppCompatImageView>(ViewIds.sellButton).visibility = View.VISIBLE
    }

    private fun openHomeFromIntent() {
        // Extract variant from Intent
        val experimentVariant = intent?.getStringExtra("experiment_variant") ?: ""
        val selectFrom = intent?.getStringExtra("select_from") ?: "home"
        val itemId = intent?.getStringExtra("itemId") ?: ""
        val trackingHelper = intent?.getBundleExtra("TRACKING_HELPER")
        // A null back-stack name is passed; openFragment still adds the entry if the search tab is
        // selected at that moment.
        openFragment(SearchFragment.newInstance(experimentVariant, selectFrom, itemId, trackingHelper), null)
    }

    private fun openSearchTab() {
        // An existing search fragment is reused by its tag, which openFragment sets to the class
        // name, so returning to search does not build a new instance.
        val fragment =
            supportFragmentManager.findFragmentByTag(BaseFragment3::class.java.name)
        openFragment(
            fragment ?: BaseFragment3.newInstance(),
            BaseFragment3::class.java.canonicalName,
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // 102 is the request code passed by startGpsResolution; any other code goes to the
        // superclass.
        if (requestCode == 102) {
            // RESULT_OK means the user accepted the settings change, so the presenter is told that
            // location is available; any other result is only tracked.
            if (resultCode == RESULT_OK) {
                appStartUpTrackingService.locationActionWithGpsStatus("gps", "yes", "home_top", NetworkUtils.isGpsEnabled(this))
                presenter.onLocationAvailable()
            } else {
                appStartUpTrackingService.locationActionWithGpsStatus("gps", "no", "home_top", NetworkUtils.isGpsEnabled(this))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startGpsResolution(
        apiException: ApiException,
    ) {
        (apiException as ResolvableApiException).startResolutionForResult(this, 102)
    }

    private fun handleNavAction(intent: Intent?) {
        // A non-null intent without nav_action opens home and returns early, so the survey and
        // feedback checks below do not run; a null intent skips both branches and still reaches
        // them.
        if (intent != null && !intent.hasExtra("nav_action")) {
            openHome()
            return
        }
        val navAction = intent?.getStringExtra("nav_action")
        if (navAction != null) {
            // Unknown nav_action values match no branch and open nothing; the survey and feedback
            // checks still run.
            when (navAction) {
                "profile" -> presenter.onProfileSelected(Bundle())
                "chat" -> {
                    // Reaching this branch needs nav_action to be non-null, which only a non-null
                    // intent can give, so the !! cannot fail here.
                    val deeplinkParams = intent!!.getBundleExtra("deeplink_params")
                    val inboxFilter = deeplinkParams?.getString("inboxFilter")
                    // A missing inbox filter is passed as an empty string.
                    presenter.onChatSelected(deeplinkParams, inboxFilter ?: "", intent)
                }
                "home" -> openHome()
                "items" -> presenter.onFavouritesSelected(Bundle())
                "favourites" -> openMyAdsFavourites()
                "post_item" -> openPosting()
            }
        }
        val surveyId = intent?.getStringExtra("survey_id")
        if (surveyId != null) {
            Laquesis.startSurveyForId(surveyId)
        }
        showFeedbackMessageIfNeeded()
    }

    private fun applyListingDeepLink() {
        // Only runs when listing_deep_link is true; a fresh results context is created first so
        // that the category filter applies to that new context.
        if (intent?.getBooleanExtra("listing_deep_link", false) == true) {
            // A missing category id is passed as an empty string to the category lookup.
            val listingSearchCategoryId = intent?.getStringExtra("category_id") ?: ""
            Instances.apply {
                (resultsContextRepository().value as ResultsContextRepository).createSearchExperienceResultsContext()
                (resultsContextRepository().value as ResultsContextRepository).setCategoryFilter(
                    (categorizationRepository().value as CategorizationRepository).getCategoryForSearch(listingSearchCategoryId),
                )
            }
        }
    }

    private fun isKycVerified(loggedUser: User): Boolean {
        // With the KYC experiment off, every user counts as unverified.
        if (!abTestService.shouldEnableKyc()) {
            return false
        }
        val statusAd = loggedUser.getKycStatusAd()
        // Verified only when the user has a status object and its status equals VERIFIED's value;
        // a null status counts as not verified.
        return null != statusAd && KycVerificationStatus.VERIFIED.getValue() == statusAd.getStatus()
    }

    private fun showLocationPermissionDialog(
        positiveButtonListener: DialogInterface.OnClickListener,
        negativeButtonListener: DialogInterface.OnClickListener,
    ) {
        // The dialog cannot be cancelled or dismissed by an outside tap, so it only closes through
        // one of the two buttons.
        ActivityUtils
            .create(this, R.string.permissions_dialog_location_home_title, R.string.permissions_dialog_location_body)
            .positiveButton(positiveButtonListener)
            .negativeButton(negativeButtonListener)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .show()
    }

    private fun showFeedbackMessageIfNeeded() {
        // Shown only when the intent asks for it with a true boolean extra; a missing extra counts
        // as false.
        if (intent?.getBooleanExtra("shouldShowFeedBackSuccessMessage", false) == true) {
            val message = getString(R.string.label_thanks_for_feedback)
            showCenteredSnackbar(message)
        }
    }

    override fun openMyAds() {
        // Tab index 0 in MyAdsFragment.newInstance is used here, while openMyAdsFavourites uses 1.
        presenter.onTabSelected("my_ads")
        trackingService.tapMyAdsInBottomNavigation("bottom_bar")
        trackingService.myAdsViewListed()
        openFragment(MyAdsFragment.newInstance(0), null)
        // The item is checked by hand because onNavigationItemSelected returns false for this tab.
        findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_favorites).isChecked = true
    }

    override fun scheduleSearchRefresh() {
        val container = findViewById<FrameLayout>(ViewIds.container)
        if (container != null) {
            // Forces a layout pass so that the one-shot listener below runs soon, even if nothing
            // else has changed.
            container.requestLayout()
            val viewTreeObserver = container.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val searchFragment = supportFragmentManager.findFragmentByTag(BaseFragment3::class.java.name)
                        // The presenter is told only if the search fragment exists and is visible
                        // once layout has finished.
                        if (searchFragment != null && searchFragment.isVisible) {
                            presenter.onHomeVisible()
                        }
                        val observer = container.viewTreeObserver
                        if (observer != null) {
                            // The listener removes itself so it runs only once for each call.
                            observer.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }

    override fun dismissDialogs() {
        // The nudge is dismissed only if it is showing; the snackbar is dismissed whenever it
        // exists, even if it has already closed.
        if (locationNudgeDialog != null && locationNudgeDialog!!.isShowing) {
            locationNudgeDialog!!.dismiss()
        }
        if (locationSnackbar != null) {
            locationSnackbar!!.dismiss()
        }
    }

    override fun openChat(
        inboxFilter: String,
        intent: Intent,
    ) {
        // update flows
        trackingContextRepository.setOriginReplyFlow("bottom_bar")
        listingTrackingService.setOriginValue(TrackingContextParams.Origin.ReplyFlow, "bottom_bar")

        openFragment(InboxFragment.newInstance(inboxFilter, intent), null)
        // The chat item is checked here because onNavigationItemSelected returns false for chat
        // and leaves selection to this method.
        findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_chat).isChecked = true
        presenter.onTabSelected("chat")
    }

    override fun showFilterBottomSheet(origin: String) {
        val ft = supportFragmentManager.beginTransaction()
        val fragBottomSheet: FilterBottomSheetDialog = FilterBottomSheetDialog.newInstance(origin)
        // The transaction is passed to show, which adds the sheet and commits it under the given
        // tag.
        fragBottomSheet.show(ft, "FilterBottomSheetDialog")
    }

    override fun openLogin(bundle: Bundle?) {
        val intent = LoginActivity.createIntent()
        // Deep-link parameters are added only when a bundle is given, under the same key that
        // handleNavAction reads.
        if (bundle != null) {
            intent.putExtra("deeplink_params", bundle)
        }
        startActivity(intent)
    }

    override fun createLanguageChangeDialog(): LanguageChangeDialog {
        val dialog = LanguageChangeDialog(this, this)
        val contentView = layoutInflater.inflate(R.layout.language_change_dialouge, findViewById<FrameLayout>(ViewIds.container), false)
        dialog.setContentView(contentView)
        dialog.attachView(contentView)
        // The event is tracked when the dialog is built; the dialog is wired in the same way as
        // the fraud warning dialog.
        trackingService.changeLanguageOptionShown("home")
        return dialog
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning true lets the bar mark the item as selected; only search returns true, while
        // every other tab returns false and leaves the checked state to the method the presenter
        // calls back.
        when (item.itemId) {
            R.id.navigation_search -> {
                trackingService
                    .tapExploreInBottomNavigation("bottom_bar")
                presenter.onSearchSelected()
            }

            R.id.navigation_chat -> {
                // Empty parameters and a blank Intent are passed, unlike the deep-link path, which
                // forwards the real intent and its filter.
                presenter.onChatSelected(Bundle(), "", Intent())
                return false
            }

            R.id.navigation_sell_active -> {
                openSell()
                return false
            }

            R.id.navigation_favorites -> {
                presenter.onFavouritesSelected(Bundle())
                return false
            }

            R.id.navigation_my_account -> {
                presenter.onProfileSelected(Bundle())
                return false
            }
        }
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before the activity uses it, so resources load in the
        // overridden language only when the override is enabled.
        super.attachBaseContext(
            if (Instances.localeManager.isLanguageOverrideEnabled()) {
                LanguageContextWrapper.getInstance().wrap(newBase)
            } else {
                newBase
            },
        )
    }

    override fun onLocaleChanged(localeToChange: String) {
        appStartUpTrackingService.trackLanguageUpdated("home", localeToChange)
        appStartUpTrackingService.pushLanguageUpdateOnCT(localeToChange)
    }

    fun openFragment(
        fragment: Fragment?,
        tag: String?,
    ): Boolean {
        // A null fragment, or one that is already visible, is ignored and false is returned, so
        // tapping the current tab does not stack a duplicate.
        if (null != fragment && !fragment.isVisible) {
            val fqdn: String = fragment.javaClass.name
            AppLogger.log(LogLevel.INFO, "FRAG_NAV", fqdn)
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            // The fragment's tag is always its class name, while the tag parameter only names the
            // back-stack entry; findFragmentByTag calls elsewhere depend on this.
            fragmentTransaction.replace(R.id.container, fragment, fqdn)
            // A back-stack entry is recorded only while search is the selected tab, which is what
            // the entry counts in onBackPressed and openHome depend on.
            if (findViewById<BottomNavigationView>(ViewIds.navigationNav).selectedItemId == findViewById<BottomNavigationView>(
                    ViewIds.navigationNav,
                ).menu.findItem(
                    R.id.navigation_search,
                ).itemId
            ) {
                fragmentTransaction.addToBackStack(tag)
            }
            // Allowing state loss lets the swap go through even after state has been saved, at the
            // cost of losing it if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss()
            return true
        } else {
            return false
        }
    }

    private fun openSell() {
        presenter.onSellClicked()
    }

    /**
     * Used as the snackbar action; the permission result comes back later through
     * onRequestPermissionsResult.
     */
    private inner class LocationPermissionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            appStartUpTrackingService.locationActionWithGpsStatus(
                "location_start",
                "yes",
                "home_bottom",
                NetworkUtils.isGpsEnabled(this@BottomNavActivity),
            )

            appStartUpTrackingService.locationShowWithGpsStatus(
                "permissions",
                "home_bottom",
                NetworkUtils.isGpsEnabled(this@BottomNavActivity),
            )
            appStartUpTrackingService.locationPermissionView("home_bottom")
            PermissionHelper.requestLocationPermission(this@BottomNavActivity)
        }
    }

    override fun showLocationPermissionSnackbar() {
        appStartUpTrackingService.locationShowWithGpsStatus("location_start", "home_bottom", NetworkUtils.isGpsEnabled(this))
        val layout = findViewById<FrameLayout>(ViewIds.container)
        val text = getString(R.string.location_permission_snackbartext)
        // The custom duration is in milliseconds, so the snackbar stays for up to a minute unless
        // dismissDialogs closes it first.
        locationSnackbar = createStyledSnackbar(layout, text, 60000)
        // The !! is safe on the main thread because the field was assigned on the line before.
        locationSnackbar!!.setAction(R.string.allow_snackbar_action_text, LocationPermissionClickListener())
        locationSnackbar!!.show()
    }

    override fun onHomeDialogAction(doNotShowAgainState: Boolean) {
        homeDialogContainer.hide()
        // The choice goes to the presenter; "skip" is tracked only when the user did not pick
        // do-not-show-again.
        saveHomeNudgeState(doNotShowAgainState)

        if (!doNotShowAgainState) {
            trackFraudWarningAction("skip")
        }
        // The current time is stored, presumably so later nudges can be spaced from it.
        UserIdentity.setHomeNudgeTime(System.currentTimeMillis())
    }

    fun openMyAdsFavourites() {
        trackingService.myAdsViewListed()
        // Tab index 1 of MyAdsFragment opens favourites, and the favourites item is checked by
        // hand as in openMyAds.
        openFragment(MyAdsFragment.newInstance(1), null)
        findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_favorites).isChecked = true
    }

    override fun onBackPressed() {
        // Any listener that refuses the back press stops all further handling.
        if (!handleBackPressListeners()) {
            return
        }
        // Back presses are ignored unless the activity is at least STARTED and not finishing.
        if (isActiveState()) {
            // With one entry on a non-search tab, that entry is popped at once, search is marked
            // checked and the search fragment is shown again instead of closing the app.
            if (supportFragmentManager.backStackEntryCount == 1 &&
                findViewById<BottomNavigationView>(ViewIds.navigationNav).selectedItemId != findViewById<BottomNavigationView>(
                    ViewIds.navigationNav,
                ).menu.findItem(
                    R.id.navigation_search,
                ).itemId
            ) {
                supportFragmentManager.popBackStackImmediate()
                findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_search).isChecked = true
                openSearchTab()
                return
            }
            // Otherwise zero or one entry closes the activity; for example, with three entries one
            // is popped and the search item is checked.
            if (supportFragmentManager.backStackEntryCount <= 1) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
                findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_search).isChecked = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            try {
                // The saved fragments entry is removed before super.onCreate reads the bundle; any
                // exception here is reported and startup goes on.
                savedInstanceState.remove("android:fragments")
            } catch (exception: Exception) {
                Instances.crashReporting.logger.logException(exception)
            }
        }
        super.onCreate(savedInstanceState)
        updateCountryConfigurationService.checkAndUpdateCountryConfiguration()
        // The layout must be set before setupBottomNavigation and the sell button look up their
        // views.
        setContentView(R.layout.activity_bottom_navigation)
        setupBottomNavigation()
        findViewById<AppCompatImageView>(ViewIds.sellButton)
            .setOnClickListener { v -> openSell() }
        // The view is attached before handleNavAction, because that method may call the presenter
        // straight away.
        presenter.setView(this)
        handleNavAction(intent)
        homeDialogContainer = HomeDialogContainer(this, rateUsService, abTestService, featureToggleDeviceStorage)
        // The home dialog container is shown only when the intent does not open the landing
        // screen.
        if (!intent.hasExtra("LANDING_SCREEN")) {
            homeDialogContainer.show()
        }
        val olxAutosPhone = featureToggleDeviceStorage.getOlxAutosPhoneInListing()
        // Only a non-empty phone value from device storage is copied into UserIdentity.
        if (olxAutosPhone != null && olxAutosPhone.isNotEmpty()) {
            UserIdentity.setOlxAutosPhone(olxAutosPhone)
        }
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity may be reused, so each new intent runs the same navigation handling as
        // onCreate.
        handleNavAction(intent)
    }

    override fun onPause() {
        // The presenter is stopped before super.onPause and started again after super.onResume.
        presenter.stop()
        super.onPause()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, so a grant is tracked only when that one was granted;
        // every result is still passed to PermissionHelper.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            appStartUpTrackingService.locationPermissionCompleteUsingApp("home_bottom", "While Using the app")
            appStartUpTrackingService.locationActionWithGpsStatus(
                "permissions",
                "yes",
                "home_bottom",
                NetworkUtils.isGpsEnabled(this),
            )
        }
        PermissionHelper.onPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
        // The dialog container is resumed before the presenter hears that the view has resumed.
        homeDialogContainer.resume()
        presenter.onViewResumed()
        if (awaitingGpsSettings) {
            // On SDK levels up to P the flag stays set here, so only the activity result path
            // reports GPS being turned on.
            if (NetworkUtils.isGpsEnabled(this) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                presenter.onLocationAvailable()
                awaitingGpsSettings = false
            }
        }
        // The badge is refreshed on every resume, since the session or KYC status may have changed
        // while the screen was away.
        updateKycBadge()
    }

    override fun openHome() {
        handleBackPressListeners()
        findViewById<BottomNavigationView>(ViewIds.navigationNav)
            .menu.findItem(R.id.navigation_search).isChecked = true
        val stackEntries: Int = supportFragmentManager.backStackEntryCount
        // An empty back stack means the home screen is being built for the first time, so the
        // intent extras decide what goes on top of the search tab.
        if (stackEntries == 0) {
            if (!intent.hasExtra("search_deep_link")) {
                openSearchTab()
            } else {
                applyListingDeepLink()
                // Each landing variant opens search first, so the landing fragment gets its
                // back-stack entry while search is selected.
                if (intent.hasExtra("open_cxe_landing_screen")) {
                    openSearchTab()
                    openFragment(LandingFragment.newInstance(), LandingFragment::class.java.getCanonicalName())
                } else if (intent.hasExtra("LANDING_SCREEN")) {
                    openSearchTab()
                    openFragment(LandingFragment.newInstance(), LandingFragment::class.java.getCanonicalName())
                    openHomeFromIntent()
                } else if (intent.hasExtra("open_intent_widget_screen")) {
                    openSearchTab()
                    openFragment(LandingFragment.newInstance(), LandingFragment::class.java.getCanonicalName())
                    openIntentWidget(intent.getStringExtra("category_id"))
                } else {
                    openSearchTab()
                    openHomeFromIntent()
                }
            }
        } else if (stackEntries > 1) {
            // With at least three entries whose second from the top is the landing screen, the
            // stack is popped back to the search entry and that entry is kept; for example,
            // entries [search, landing, X] leave only search.
            if (stackEntries > 2 && supportFragmentManager.getBackStackEntryAt(stackEntries - 2).name == LandingFragment::class.java.getCanonicalName()) {
                supportFragmentManager.popBackStack(
                    BaseFragment3::class.java.getCanonicalName(),
                    0,
                )
            } else {
                supportFragmentManager.popBackStack()
            }
        } else {
            // Exactly one entry: openSearchTab is called, and it does nothing if search is already
            // visible.
            openSearchTab()
        }
    }

    override fun openRateUs() {
        startActivity(RateUsActivity.createIntent("open_app"))
    }

    override fun onUserSessionUpdated() {
        updateKycBadge()
    }

    override fun shouldShowBottomNav(): Boolean {
        return true
    }

    override fun onRefreshRequested() {
        presenter.onRefresh()
    }

    override fun openPosting() {
        // Track origin flow
        trackingContextRepository.setOriginPostingFlow("bottom_bar")
        platformTrackingService.setOriginPostingFlow("bottom_bar")
        // One random post id is shared by both tracking services so their tap-post events can be
        // linked.
        val postId: String = UUID.randomUUID().toString()
        // Track tapPost event
        trackingService.postingTapPost(postId)
        platformTrackingService.postingTapPost(postId)
        // The interactor gets a null second argument and decides whether to run the block that
        // starts the posting activity.
        startPostingInteractor.execute(
            this,
            null,
        ) {
            startActivity(ActivityRouter.getPostingIntent())
        }
    }

    override fun openMyAccount() {
        val bottomNavigationView = findViewById<BottomNavigationView>(
            ViewIds.navigationNav,
        )
        // Nothing happens if my account is already the selected tab; otherwise the show is
        // tracked, the fragment opens and the item is checked by hand.
        if (bottomNavigationView.selectedItemId != bottomNavigationView.menu.findItem(
                R.id.navigation_my_account,
            ).itemId
        ) {
            profileTrackingService.myAccountShow()
            openFragment(MyAccountFragment(), null)
            findViewById<BottomNavigationView>(ViewIds.navigationNav).menu.findItem(R.id.navigation_my_account).isChecked = true
        }
    }

    override fun onLocationPermissionUpdated() {
        val fragment = supportFragmentManager.findFragmentByTag(BaseFragment3::class.java.name)
        // Listings are refreshed only if the search fragment is the BaseFragment3 instance and is
        // visible; the confirmation snackbar is shown either way.
        if (fragment is BaseFragment3 && fragment.isVisible) {
            fragment.refreshListings()
        }
        val message = getString(R.string.location_permission_updated)
        showCenteredSnackbar(message)
    }

    fun setupBottomNavigation() {
        setBottomNavMenu(defaultMenuItemId)
        findViewById<BottomNavigationView>(ViewIds.navigationNav).setOnNavigationItemSelectedListener(this)
        val bottomNav = findViewById<BottomNavigationView>(ViewIds.navigationNav)
        // Tabs 1 and 4 are prepared for their badges before updateKycBadge runs, which writes to
        // tab 4.
        BottomNavigationHelper.initTab(bottomNav, firstTabIndex)

        val bottomNavView = findViewById<BottomNavigationView>(ViewIds.navigationNav)
        BottomNavigationHelper.initTab(bottomNavView, secondTabIndex)
        updateKycBadge()

        BottomNavigationHelper.applyStyle(findViewById<BottomNavigationView>(ViewIds.navigationNav))
    }

    fun showLocationDeniedPrompt() {
        val resolver = NetworkUtils()
        // When permission is granted, GPS is checked next; when it is denied, a dialog offers the
        // app settings screen, and its negative button shows an explanatory snackbar.
        resolver.requestLocationPermission(
            this,
            {
                // onGranted
                checkGpsAndShowLocation()
            },
            {
                // onDenied
                showLocationPermissionDialog(
                    { _, _ ->
                        startActivity(ActivityRouter.getAppSettingsIntent())
                    },
                    { _, _ ->
                        val message =
                            getString(R.string.permission_denied_via_nudges_message)
                        showCenteredSnackbar(message)
                    },
                )
            },
        )
    }

    fun showLocationPermissionPrompt() {
        val resolver = NetworkUtils()
        // Same grant path as showLocationDeniedPrompt, but denial is only tracked and no dialog is
        // shown.
        resolver.requestLocationPermission(
            this,
            {
                // onGranted
                checkGpsAndShowLocation()
            },
            {
                // onDenied
                appStartUpTrackingService.locationPermissionComplete("home_bottom", "Deny")
                appStartUpTrackingService.locationActionWithGpsStatus(
                    "permissions", "no", "home_bottom", NetworkUtils.isGpsEnabled(this),
                )
            },
        )
    }

    override fun showLocationNudge() {
        appStartUpTrackingService.locationShowWithGpsStatus("location_start", "home_top", NetworkUtils.isGpsEnabled(this))
        // The nudge is anchored to this view, centred and limited to the screen height in pixels.
        val anchorView = findViewById<LinearLayout>(ViewIds.anchorView)
        val nudgeDialog: NudgeDialog? =
            NudgeDialog.Builder(this)
                .setTitle(R.string.homescreen_nudge_device_location_off)
                .setDescription(R.string.homescreen_nudge_description)
                .setLayout(R.layout.layout_location_nudge)
                .setGravity(Gravity.CENTER)
                .setAnchorView(anchorView)
                .setMaxHeight(resources.displayMetrics.heightPixels)
                .setPositiveButton(
                    R.string.homescreen_nudge_cta_text,
                    object : NudgeDialogView.OnButtonClickListener {
                        override fun onClick(
                            dialog: NudgeDialogView,
                            status: Int,
                        ) {
                            // The positive button closes the nudge before tracking the answer and
                            // moving on to the permission or settings step.
                            dialog.dismiss()

                            appStartUpTrackingService.locationActionWithGpsStatus(
                                "location_start",
                                "yes",
                                "home_top",
                                NetworkUtils.isGpsEnabled(this@BottomNavActivity),
                            )

                            requestLocationPermissionOrSettings()
                        }
                    },
                )
                .setCloseButton(
                    R.drawable.ic_close,
                    object : NudgeDialogView.OnButtonClickListener {
                        override fun onClick(
                            dialog: NudgeDialogView,
                            status: Int,
                        ) {
                            appStartUpTrackingService.locationActionWithGpsStatus(
                                "location_start", "no", "home_top", NetworkUtils.isGpsEnabled(this@BottomNavActivity)
                            )
                            dialog.dismiss()
                        }
                    },
                )
                .build()
        // The dialog is kept so dismissDialogs can close it later; if build returned null, nothing
        // is shown.
        locationNudgeDialog = nudgeDialog
        nudgeDialog?.show()
    }

    override fun openWebView(url: String) {
        startActivity(ActivityRouter.getWebViewIntent(url))
    }

    override fun trackFraudWarningAction(chosenOption: String) {
        // The chosen option is tracked with the same banner and screen values that
        // createFraudWarningDialog uses.
        appStartUpTrackingService.trackFraudWarningDialogAction("tns_banner", chosenOption, "home_bottom")
    }

    fun retryLocationCheck() {
        // Runs the same GPS check as a permission grant: the presenter is told if GPS is on,
        // otherwise a settings request starts.
        checkGpsAndShowLocation()
    }

    fun saveHomeNudgeState(nudgeShown: Boolean) {
        // The state is passed to the presenter; onHomeDialogAction calls this before recording the
        // nudge time.
        presenter.saveHomeNudge(nudgeShown)
    }

    private fun isActiveState(): Boolean {
        // STARTED or later and not finishing; onBackPressed does nothing outside this state.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !isFinishing
    }

    override fun addBackPressListener(listener: BackPressListener) {
        // Listeners stay registered until they remove themselves; the activity holds a strong
        // reference to them in the meantime.
        backPressListeners.add(listener)
    }

    override fun removeBackPressListener(listener: BackPressListener) {
        backPressListeners.remove(listener)
    }
}
