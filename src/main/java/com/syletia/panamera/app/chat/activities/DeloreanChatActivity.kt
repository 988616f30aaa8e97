/*
 * Chat conversation screen built on ChatActivity that adds app-update handling, a login gate, a
 * Play services check, lead-form launching and similar-ads navigation. onCreate builds the
 * UpdateManager, and onActivityResult and onBackPressed both reach it through getUpdateManager.
 * onResume sends the user to login when the intent asks for authentication and nobody is logged
 * in. A lead-form request stores its type, prefetches forms, opens the form and, if one was
 * launched, subscribes an observer that hands the submitted lead info back to the base chat.
 * currentConversation from the base class supplies the ad, seller and profile data for every
 * analytics map.
 */
package com.syletia.panamera.app.chat.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import com.google.android.gms.common.GoogleApiAvailability
import com.solrarel.ragnarok.domain.constant.Constants
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.util.extension.getDealerTypeForAnalytics
import com.solrarel.ragnarok.universal.ui.ui.message.activity.ChatActivity
import com.norravia.olx.R
import com.syletia.panamera.app.common.helpers.appupdate.UpdateManager
import com.syletia.panamera.app.users.auth.activities.LoginActivity
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters
import com.syletia.panamera.domain.buyers.filter.entity.Range
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity
import com.syletia.panamera.domain.seller.posting.repository.BookingStatusRepository
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService
import entrypoints.AppEntryPoint
import entrypoints.EntryPointAccessor
import helpers.DynamicFormHelper
import helpers.UserIdentity
import di.AppComponent
import logging.LogLevel
import mappers.LeadDetailsMapper
import navigation.Navigator
import olx.com.delorean.domain.interactor.EventListenerUseCase
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.CategorizationRepository
import olx.com.delorean.domain.repository.UserSessionRepository
import olx.com.delorean.domain.tracking.InteractionTask
import olx.com.delorean.domain.tracking.InteractionTaskType
import reactive.DisposableBag

/**
 * Conversation activity of Delorean
 *
 */
class DeloreanChatActivity : ChatActivity() {

    /**
     * Nullable so onDestroy can drop it; getUpdateManager rebuilds it on demand, so callers should
     * go through that accessor rather than read the field.
     */
    private var updateManager: UpdateManager? = null
    /**
     * These lateinit fields must be assigned before onLeadFormRequested or onDestroy reads them,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var dynamicFormHelper: DynamicFormHelper
    protected lateinit var dynamicFormPOSTDataEventListenerUseCase: EventListenerUseCase<DynamicFormPostUpdateEntity>
    protected lateinit var featureToggleService: FeatureToggleService
    private var interactionTask: InteractionTask? = null
    /**
     * Lazy handles from AppComponent; the instance is only resolved when .value is read.
     */
    private val trackingService: Lazy<TrackingService> = AppComponent.Instances.trackingService()
    private val categorizationRepository: Lazy<CategorizationRepository> =
        AppComponent.Instances.categorizationRepository()
    private val userSessionRepository: Lazy<UserSessionRepository> = AppComponent.Instances.userSessionRepository()
    private val screenName = "chatWindow"
    /**
     * Holds the type from the last onLeadFormRequested so the form observer can tell
     * onLeadFormSubmitted which request the submitted form answers; it stays NONE until the first
     * request.
     */
    private var leadFormRequestType: Constants.LeadFormRequestType = Constants.LeadFormRequestType.NONE
    private val disposables = DisposableBag()

    /**
     * Each constant's string is passed verbatim to fetchDynamicForms as an action name.
     */
    enum class ChatAction(val dynamicFormActionValue: String) {
        CHAT_WINDOW_ON_TAP_CALL("chatWindowOnTapCall"),
        CHAT_ASSISTIVE_REQUEST_CALLBACK("assitiveChatOnTabCallBack"),
        ASSISTIVE_CHAT_O2O_CALLBACK("assitiveChatO2OCallBack")
    }

    /**
     * Shows Google's error dialog for the status code the application object reports, with request
     * code 1; getErrorDialog can return null for a code it cannot resolve, hence the safe call.
     */
    private fun checkPlayServices() {
        if (!AppComponent.Instances.application().isPlayServicesAvailable()) {
            val dialog = GoogleApiAvailability.getInstance().getErrorDialog(
                this,
                AppComponent.Instances.application().playServicesStatusCode(),
                1
            )
            dialog?.show()
        }
    }

    /**
     * Rebuilds the manager if onDestroy has cleared it; the !! cannot fail because
     * initUpdateManager assigns the field just before.
     */
    private fun getUpdateManager(): UpdateManager {
        if (updateManager == null) {
            initUpdateManager()
        }
        return updateManager!!
    }

    fun getOriginLoginFlow(): String {
        return "chat_messaging"
    }

    private fun getAssistiveCallbackActions(): List<String> {
        val actions: MutableList<String> = ArrayList()
        actions.add(ChatAction.CHAT_ASSISTIVE_REQUEST_CALLBACK.dynamicFormActionValue)
        return actions
    }

    private fun getOnTapCallActions(): List<String> {
        val actions: MutableList<String> = ArrayList()
        actions.add(ChatAction.CHAT_WINDOW_ON_TAP_CALL.dynamicFormActionValue)
        return actions
    }

    /**
     * Built fresh on each call, so the values always reflect the ad in currentConversation at that
     * moment; only itemId is converted to a string.
     */
    private fun getAnalyticsParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_id"] = currentConversation.itemId.toString()
        params["seller_id"] = currentConversation.currentAd.sellerId
        params["inspected_type"] = currentConversation.currentAd.inspectionType
        params["user_category"] = currentConversation.profile.getDealerTypeForAnalytics()
        return params
    }

    /**
     * A seller phone request maps to the on-tap-call action and a buyer contact request to the
     * assistive callback action; NONE or any other type yields an empty list, which is still
     * passed on to fetchDynamicForms.
     */
    private fun getActionsForRequestType(type: Constants.LeadFormRequestType): List<String> {
        return when (type) {
            Constants.LeadFormRequestType.FOR_SELLER_PHONE_REQUEST -> getOnTapCallActions()
            Constants.LeadFormRequestType.FOR_BUYER_CONTACT_INFO -> getAssistiveCallbackActions()
            else -> {
                emptyList()
            }
        }
    }

    /**
     * onActivityResult uses this to pick out request code 668 as the app-update request.
     */
    protected fun isAppUpdateRequest(requestCode: Int): Boolean = requestCode == 668

    /**
     * Logs the navigation, creates the load interaction task and asks the country configuration to
     * refresh, then builds the update manager so it exists before any result or back press
     * arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponent.Instances.logComponent().logService()
            .log(LogLevel.INFO, "ACT_NAV", DeloreanChatActivity::class.java.simpleName)
        interactionTask = InteractionTask(
            InteractionTaskType.ACTIVITY_LOAD,
            DeloreanChatActivity::class.java.simpleName
        )
        EntryPointAccessor.get(applicationContext, AppEntryPoint::class.java).countryConfigurationUseCase()
            .checkAndUpdateCountryConfiguration()
        initUpdateManager()
    }

    /**
     * Each call builds a new manager with auto update on and bound to this activity, replacing any
     * previous instance.
     */
    private fun initUpdateManager() {
        val builder = UpdateManager.Builder()
        builder.setAutoUpdate(true)
        builder.setActivity(this)
        updateManager = builder.build()
    }

    /**
     * Only an empty categoryId takes the error branch; a non-empty value must be numeric, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private fun requestLeadForm(type: Constants.LeadFormRequestType) {
        val actions = getActionsForRequestType(type)
        if (currentConversation.currentAd.categoryId.isNotEmpty()) {
            dynamicFormHelper.fetchDynamicForms(
                this,
                screenName,
                Integer.parseInt(currentConversation.currentAd.categoryId),
                userSessionRepository.value.userIdLogged,
                actions,
                getAnalyticsParams(),
                false
            )
        } else {
            // An empty category is logged as a MissingCategoryIdException and the user sees a
            // generic error toast instead of a form.
            AppComponent.Instances.logComponent().logService().logException(Exception(MissingCategoryIdException()))
            Toast.makeText(
                this,
                this.resources.getString(R.string.item_details_deactivate_ad_error_popup_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Releases tracking, disposes the form listener and drops the update manager before the base
     * class tears down.
     */
    override fun onDestroy() {
        trackingService.value.onDestroy()
        dynamicFormPOSTDataEventListenerUseCase.dispose()
        updateManager = null
        super.onDestroy()
    }

    /**
     * Clearing on pause means anything added to this bag lives only while the screen is resumed.
     */
    override fun onPause() {
        disposables.clear()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    /**
     * Because the check runs on every resume, a user who returns without logging in is sent to
     * login again; the origin flow is tagged before launching with request code 666.
     */
    override fun onResume() {
        super.onResume()
        if (isLoginRequired()) {
            (AppComponent.Instances.authTrackingService().value as AuthTrackingService).setOriginLoginFlow(getOriginLoginFlow())
            startActivityForResult(LoginActivity.createIntent(), 666)
        }
        checkPlayServices()
    }

    /**
     * Branches are tested in order. For example, request 668 with RESULT_CANCELED removes the
     * authenticatedActivity extra and closes the screen, while 668 with RESULT_OK reloads the
     * conversation from the intent. Request 1010 canceled logs and cancels the update, and 11062
     * calls onBookingConfirmed whatever the result code, but only when the booking repository
     * reports the booking confirmed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK && isAppUpdateRequest(requestCode)) {
            getIntent().removeExtra("authenticatedActivity")
            finish()
        } else if (isAppUpdateRequest(requestCode) && resultCode == Activity.RESULT_OK) {
            loadConversation(getIntent())
        } else if (requestCode == 1010 && resultCode == Activity.RESULT_CANCELED) {
            AppComponent.Instances.logComponent().logService().log("PlayAppUpdateManager result canceled")
            getUpdateManager().cancelUpdate()
        } else if (requestCode == 11062 &&
            (AppComponent.Instances.bookingStatusRepository().value as BookingStatusRepository).isBookingConfirmed
        ) {
            onBookingConfirmed()
        }
    }

    /**
     * While an update counts as downloaded, back cancels the update instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (!isUpdateDownloaded()) {
            super.onBackPressed()
        } else {
            getUpdateManager().cancelUpdate()
        }
    }

    /**
     * On a successful post with non-null leadInfo, the info is mapped through LeadDetailsMapper
     * and passed with the stored request type, and FLAG_NOT_TOUCHABLE is cleared so the window
     * takes touches again. Whatever the outcome, the listener is disposed after this first event,
     * so each execute delivers at most one form result.
     */
    private fun createDynamicFormObserver(): UseCaseObserver<DynamicFormPostUpdateEntity> {
        return object : UseCaseObserver<DynamicFormPostUpdateEntity>() {
            override fun onNext(dynamicFormPostUpdateEntity: DynamicFormPostUpdateEntity) {
                if (dynamicFormPostUpdateEntity.isDynamicFormPostRequestSucceeded) {
                    val data = dynamicFormPostUpdateEntity.dynamicFormPostDataResponseEntity?.data?.leadInfo
                    if (data != null) {
                        onLeadFormSubmitted(
                            leadFormRequestType,
                            LeadDetailsMapper.fromLeadInfo(dynamicFormPostUpdateEntity.dynamicFormPostDataResponseEntity.data.leadInfo)
                        )
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
                if (!dynamicFormPOSTDataEventListenerUseCase.isDisposed) {
                    dynamicFormPOSTDataEventListenerUseCase.dispose()
                }
            }
        }
    }

    /**
     * Order matters: the type is stored first so the observer sees it, then forms are prefetched,
     * then the onTapCall form is opened with request code 11053. A NONE launch result shows the
     * error toast and subscribes nothing; any other result subscribes the observer.
     */
    override fun onLeadFormRequested(leadFormRequestType: Constants.LeadFormRequestType) {
        if (currentConversation.currentAd.categoryId.isNotEmpty()) {
            this.leadFormRequestType = leadFormRequestType
            requestLeadForm(leadFormRequestType)
            when (dynamicFormHelper.openDynamicForm(
                "onTapCall",
                Integer.parseInt(currentConversation.currentAd.categoryId),
                11053,
                getAnalyticsParams()
            )) {
                DynamicFormHelper.LaunchResult.NONE -> Toast.makeText(
                    this,
                    this.resources.getString(R.string.item_details_deactivate_ad_error_popup_message),
                    Toast.LENGTH_SHORT
                ).show()

                else -> dynamicFormPOSTDataEventListenerUseCase.execute(
                    createDynamicFormObserver(),
                    DynamicFormPostUpdateEntity::class.java
                )
            }
        } else {
            AppComponent.Instances.logComponent().logService().logException(Exception(MissingCategoryIdException()))
            Toast.makeText(
                this,
                this.resources.getString(R.string.item_details_deactivate_ad_error_popup_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A null availability counts as not downloaded; only a value of exactly 1 counts as
     * downloaded.
     */
    private fun isUpdateDownloaded(): Boolean {
        val updateManager = getUpdateManager()
        return if (updateManager.getUpdateAvailability() != null) {
            updateManager.getUpdateAvailability() == 1
        } else {
            false
        }
    }

    /**
     * Both conditions must hold: the intent extra is true (a missing extra reads as false) and no
     * user is logged in.
     */
    private fun isLoginRequired(): Boolean {
        return intent.getBooleanExtra("authenticatedActivity", false) && !UserIdentity.isUserLogged()
    }

    /**
     * Discards and recreates the results context so the carousel starts from a fresh search. It
     * then sets the category mapped from the chat ad and a price Range whose first bound is null
     * and whose second is offerPrice, before opening similar ads tagged chat_similar_listing.
     */
    override fun showSimilarAds(chatAd: ChatAd, offerPrice: String, experimentVariant: String) {
        val searchExperienceResultsContextManager =
            AppComponent.Instances.resultsContextRepository().value as ResultsContextRepository
        searchExperienceResultsContextManager.discardSearchExperienceResultsContext()
        searchExperienceResultsContextManager.createSearchExperienceResultsContext()
        val filters = SearchExperienceFilters()
        filters.setCategory(categorizationRepository.value.getCategoryForSearch(chatAd.categoryId))
        val priceRange = Range(null, offerPrice, "price")
        filters.params["price"] = priceRange
        searchExperienceResultsContextManager.setSearchExperienceFiltersForCarousel(filters)
        Navigator.openSimilarAds(this, experimentVariant, "chat_similar_listing", chatAd.id)
    }
}
