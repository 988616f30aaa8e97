package service

import android.app.Activity
import dynamicform.DynamicFormConfig
import dynamicform.DynamicFormRequest
import helpers.DynamicFormHelper

/** The chat's lead forms: fetched for a screen, then opened for an action; the answer comes back to the screen. */
class ChatService {

    /** What a lead form answered (the form's "dynamicFormInfoResponseType"). */
    enum class ResponseType {
        NONE, OPEN_DYNAMIC_FORM, POST_DYNAMIC_FORM
    }

    private val helper = DynamicFormHelper()
    private var categoryId = 0

    fun initialize(activity: Activity, config: DynamicFormConfig, screenName: String, events: List<String>,
                   params: Map<String, Any>, refresh: Boolean) {
        categoryId = config.categoryId
        helper.fetchDynamicForms(activity, screenName, config.categoryId, "", events, params, refresh)
    }

    fun launch(action: String, requestCode: Int, request: DynamicFormRequest, params: Map<String, Any>) {
        helper.openDynamicForm(action, categoryId, requestCode, params)
    }
}
