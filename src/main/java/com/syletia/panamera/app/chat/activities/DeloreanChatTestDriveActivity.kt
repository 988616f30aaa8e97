/*
 * Test-drive chat screen that adds dynamic-form lead capture on top of TestDriveActivity. The form
 * helper and event listener come from the app entry point when the activity object is constructed.
 * initDynamicForm and triggerC2BMeeting both prefetch forms with the inherited analyticsEvent as
 * the only action. triggerC2BMeeting also records the field name, opens the form and, when one is
 * launched, subscribes an observer that passes phone, email and name to updateContactDetails. The
 * listener is disposed after its first event or in onDestroy, whichever comes first.
 */
package com.syletia.panamera.app.chat.activities

import android.view.WindowManager
import android.widget.Toast
import com.solrarel.ragnarok.domain.util.extension.getDealerTypeForAnalytics
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.norravia.olx.R
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity
import entrypoints.AppEntryPoint
import entrypoints.EntryPointAccessor
import helpers.DynamicFormHelper
import di.AppComponent
import olx.com.delorean.domain.interactor.EventListenerUseCase
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.UserSessionRepository

class DeloreanChatTestDriveActivity : TestDriveActivity() {
    /**
     * Resolved through the application context at construction, before onCreate runs, and kept for
     * the activity's lifetime.
     */
    private var dynamicFormHelper: DynamicFormHelper =
        EntryPointAccessor.get(AppComponent.Instances.application(), AppEntryPoint::class.java).dynamicFormHelper()
    private var eventListener: EventListenerUseCase<DynamicFormPostUpdateEntity> =
        EntryPointAccessor.get(AppComponent.Instances.application(), AppEntryPoint::class.java)
            .dynamicFormPostDataEventListenerUseCase()
    private val userSessionRepository: Lazy<UserSessionRepository> = AppComponent.Instances.userSessionRepository()
    /**
     * Stays empty until triggerC2BMeeting sets it, so analytics sent from initDynamicForm carry an
     * empty field_name.
     */
    private var fieldName: String = ""

    /**
     * The ad's categoryId must be numeric; Integer.parseInt throws NumberFormatException on an
     * empty or non-numeric value.
     */
    private fun submitDynamicForm() {
        dynamicFormHelper.fetchDynamicForms(
            this,
            "ChatTestDriveActivity",
            Integer.parseInt(conversation.currentAd.categoryId),
            userSessionRepository.value.userIdLogged,
            getAnalyticsEvents(),
            getAnalyticsParams(),
            true
        )
    }

    override fun initDynamicForm() {
        submitDynamicForm()
    }

    private fun getAnalyticsEvents(): List<String> {
        val events: MutableList<String> = ArrayList()
        events.add(analyticsEvent)
        return events
    }

    /**
     * field_name holds whatever the latest triggerC2BMeeting passed in.
     */
    private fun getAnalyticsParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_id"] = conversation.itemId.toString()
        params["seller_id"] = conversation.currentAd.sellerId
        params["field_name"] = fieldName
        params["inspected_type"] = conversation.currentAd.inspectionType
        params["user_category"] = conversation.profile.getDealerTypeForAnalytics()
        return params
    }

    /**
     * Guarded because the form observer may already have disposed the listener after its first
     * event.
     */
    override fun onDestroy() {
        if (!eventListener.isDisposed) {
            eventListener.dispose()
        }
        super.onDestroy()
    }

    /**
     * fieldName is set first so both the prefetch and the form launch with request code 11065
     * carry it. A NONE launch result shows the error toast and subscribes nothing.
     */
    override fun triggerC2BMeeting(fieldName: String) {
        this.fieldName = fieldName
        submitDynamicForm()
        when (dynamicFormHelper.openDynamicForm("onTapC2BMeeting", Integer.parseInt(conversation.currentAd.categoryId), 11065, getAnalyticsParams())) {
            DynamicFormHelper.LaunchResult.NONE -> Toast.makeText(
                this,
                this.resources.getString(R.string.item_details_deactivate_ad_error_popup_message),
                Toast.LENGTH_SHORT
            ).show()

            else -> eventListener.execute(
                createDynamicFormObserver(),
                DynamicFormPostUpdateEntity::class.java
            )
        }
    }

    /**
     * Empty or null leadInfo is ignored, and missing keys default to an empty string, so
     * {"phone":"123"} leads to updateContactDetails("123", "", ""). FLAG_NOT_TOUCHABLE is cleared
     * before the update so the window takes touches again.
     */
    private fun createDynamicFormObserver(): UseCaseObserver<DynamicFormPostUpdateEntity> {
        return object : UseCaseObserver<DynamicFormPostUpdateEntity>() {
            override fun onNext(dynamicFormPostUpdateEntity: DynamicFormPostUpdateEntity) {
                if (dynamicFormPostUpdateEntity.isDynamicFormPostRequestSucceeded) {
                    val data = dynamicFormPostUpdateEntity.dynamicFormPostDataResponseEntity.data.leadInfo
                    if (data != null && !data.isEmpty()) {
                        val phoneNumber = data["phone"] ?: ""
                        val email = data["email"] ?: ""
                        val name = data["name"] ?: ""
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        updateContactDetails(phoneNumber, email, name)
                    }
                }
                // Disposed after the first event whether or not the post succeeded, so one launch
                // yields at most one contact update.
                if (!eventListener.isDisposed) {
                    eventListener.dispose()
                }
            }
        }
    }

    companion object
}
