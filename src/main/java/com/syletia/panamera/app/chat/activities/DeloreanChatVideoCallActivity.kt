/*
 * Video-call chat screen that adds dynamic-form lead capture on top of VideoCallActivity. The form
 * helper and event listener come from the app entry point at construction. onFirstEventHandled
 * prefetches forms with the confirmVideoMeeting action, opens that form with request code 11071
 * and, when one is launched, subscribes an observer that passes phone, email, name and WhatsApp
 * number to updateContactDetails. The listener is disposed after its first event or in onDestroy,
 * whichever comes first.
 */
package com.syletia.panamera.app.chat.activities

import android.view.WindowManager
import android.widget.Toast
import com.solrarel.ragnarok.universal.ui.ui.videoCall.activity.VideoCallActivity
import com.norravia.olx.R
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity
import entrypoints.AppEntryPoint
import entrypoints.EntryPointAccessor
import helpers.DynamicFormHelper
import di.AppComponent
import olx.com.delorean.domain.interactor.EventListenerUseCase
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.UserSessionRepository

class DeloreanChatVideoCallActivity : VideoCallActivity() {
    private val userSessionRepository: Lazy<UserSessionRepository> = AppComponent.Instances.userSessionRepository()

    /**
     * Resolved through the application context at construction, before onCreate runs.
     */
    private var dynamicFormHelper: DynamicFormHelper =
        EntryPointAccessor.get(AppComponent.Instances.application(), AppEntryPoint::class.java).dynamicFormHelper()
    private var eventListener: EventListenerUseCase<DynamicFormPostUpdateEntity> =
        EntryPointAccessor.get(AppComponent.Instances.application(), AppEntryPoint::class.java)
            .dynamicFormPostDataEventListenerUseCase()

    /**
     * flow_type and field_name are fixed values; only the ad and seller ids vary with the
     * conversation.
     */
    private fun getAnalyticsParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_id"] = conversation.itemId.toString()
        params["seller_id"] = conversation.currentAd.sellerId
        params["flow_type"] = "adpage"
        params["field_name"] = "video_call"
        return params
    }

    private fun getActions(): List<String> {
        val actions: MutableList<String> = ArrayList()
        actions.add("confirmVideoMeeting")
        return actions
    }

    /**
     * The ad's categoryId must be numeric; Integer.parseInt throws NumberFormatException on an
     * empty or non-numeric value.
     */
    private fun submitDynamicForm() {
        dynamicFormHelper.fetchDynamicForms(
            this,
            "DeloreanChatVideoCallActivity",
            Integer.parseInt(conversation.currentAd.categoryId),
            userSessionRepository.value.userIdLogged,
            getActions(),
            getAnalyticsParams(),
            false
        )
    }

    /**
     * Guarded because the form observer may already have disposed the listener.
     */
    override fun onDestroy() {
        if (!eventListener.isDisposed) {
            eventListener.dispose()
        }
        super.onDestroy()
    }

    /**
     * Forms are prefetched before the launch; a NONE launch result shows the error toast and
     * subscribes nothing.
     */
    override fun onFirstEventHandled() {
        submitDynamicForm()
        when (
            dynamicFormHelper.openDynamicForm(
                "confirmVideoMeeting",
                Integer.parseInt(conversation.currentAd.categoryId),
                11071,
                getAnalyticsParams()
            )
        ) {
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
     * {"name":"A","whatsappNumber":"9"} leads to updateContactDetails("", "", "A", "9"). The
     * listener is disposed after this first event whether or not the post succeeded.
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
                        val whatsappNumber = data["whatsappNumber"] ?: ""
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        updateContactDetails(phoneNumber, email, name, whatsappNumber)
                    }
                }
                if (!eventListener.isDisposed) {
                    eventListener.dispose()
                }
            }
        }
    }

    companion object
}
