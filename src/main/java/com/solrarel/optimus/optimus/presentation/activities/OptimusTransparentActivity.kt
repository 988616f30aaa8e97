/*
 * Decides what to do with a dynamic lead form and reports the outcome, showing only an overlay and
 * a progress view of its own. onCreate reads the extras, starts observing the view model's post
 * response, applies popup text and colour to the progress view, hides the action bar, and then
 * asks the view model for the action. The action either opens the full form through the configured
 * navigator, posts the form data directly, or finishes at once as NONE. A post response, or the
 * result of request code 10001, becomes an activity result carrying message and lead-info extras,
 * and is also sent through EventListenerUseCase before the activity finishes.
 */
package com.solrarel.optimus.optimus.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseEntity
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseEntity
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity
import base.BaseActivity
import forms.DynamicFormActionResolver.DynamicFormAction
import forms.DynamicFormPostBuilder
import viewmodels.DynamicFormViewModel
import factory.DynamicFormViewModelFactory
import provider.DataProvider
import databinding.ActivityOptimusTransparentBinding
import olx.com.delorean.domain.interactor.EventListenerUseCase
import params.DynamicFormParams
import params.PopupParams

class OptimusTransparentActivity : BaseActivity<ActivityOptimusTransparentBinding>() {

    /**
     * Created lazily on first use by a factory that wraps the get and update use cases from
     * DataProvider.
     */
    private val viewModel : DynamicFormViewModel by viewModels<DynamicFormViewModel>(
        factoryProducer = {
            DynamicFormViewModelFactory(
                DataProvider.getDynamicFormUseCase(),
                DataProvider.updateDynamicFormUseCase()
            )
        }
    )

    private var dynamicFormName: String? = null
    private var postDataParams: Map<String, Any>? = null
    private var formFilterParams: Map<String, Any>? = null
    private var formDataEntity: OptimusFormDataEntity? = null
    private var dynamicFormParams: DynamicFormParams? = null
    private var source: String? = null
    private var popupParams: PopupParams? = null

    override fun inflateBinding(): ActivityOptimusTransparentBinding {
        return ActivityOptimusTransparentBinding.inflate(layoutInflater)
    }

    override fun onViewReady() {
    }

    private fun readIntentExtras() {
        source = intent.getStringExtra("source")
        dynamicFormName = intent.getStringExtra("dynamiFormName")
        // as? turns a wrong type into null rather than a crash. The map type arguments are not
        // checked at runtime.
        postDataParams =
            intent.getSerializableExtra("postDataParams") as? Map<String, Any>
        formFilterParams =
            intent.getSerializableExtra("formFilterParams") as? Map<String, Any>
        formDataEntity =
            intent.getSerializableExtra("dynamicFormGetResponse") as? OptimusFormDataEntity
        dynamicFormParams =
            intent.getSerializableExtra("dynamicFormParams") as? DynamicFormParams
        // Read from the "dynamiFormPopupParam" key; bindPopupParams uses it to style the progress
        // view.
        popupParams =
            intent.getSerializableExtra("dynamiFormPopupParam") as? PopupParams
    }

    private fun handlePostResult(entity: OptimusFormPostDataResponseEntity?) {
        // Hides the overlay and progress view that the POST branch showed.
        getBinding().overlay.visibility = View.GONE
        getBinding().progressView.visibility = View.GONE

        // A null entity counts as a failed post and gives RESULT_CANCELED with no data.
        if(entity != null) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            setResult(Activity.RESULT_OK,Intent().apply {
                putExtra("dynamicFormInfoResponseType", DynamicFormAction.POST_DYNAMIC_FORM.name)
                putExtra("dynamicFormMessageTemplate",entity.data?.messageTemplate)
                putExtra("dynamicFormInfoTemplate",entity.data?.leadInfo)
            })
        }else {
            setResult(Activity.RESULT_CANCELED, null)
        }
        // The event is sent in both cases; on failure it carries false and null lead info.
        publishPost(entity != null, entity?.data?.leadInfo)
        finish()
    }

    /** Tells the screens listening for a sent lead form (DynamicFormPostUpdateEntity) how its post went. */
    private fun publishPost(succeeded: Boolean, leadInfo: HashMap<String, String>?) {
        EventListenerUseCase.post(DynamicFormPostUpdateEntity(succeeded,
            DynamicFormPostDataResponseEntity(DynamicFormPostDataResponseEntity.Data(leadInfo))))
    }

    private fun handleFormAction(){
        // The view model picks the action from the params, the form name and the prefetched form
        // entity.
        val action = viewModel.getFormAction(dynamicFormParams,dynamicFormName,formDataEntity)
        when(action){
            DynamicFormAction.OPEN_DYNAMIC_FORM -> {
                openDynamicForm(dynamicFormName)
            }
            DynamicFormAction.POST_DYNAMIC_FORM -> {
                getBinding().overlay.visibility = View.VISIBLE
                getBinding().progressView.visibility = View.VISIBLE
                // The post body is built from the source, the form key, a mutable copy of the
                // filter params and the form entity; postDataParams is not part of it.
                postDynamicForm(source, DynamicFormPostBuilder.buildPostData(
                    source,
                    dynamicFormParams?.formKey,
                    formFilterParams?.toMutableMap(),
                    formDataEntity
                ))
            }
            DynamicFormAction.NONE -> {
                // Finishes right away with RESULT_OK and the response type "NONE", without
                // templates and without sending an event.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("dynamicFormInfoResponseType", action.name)
                })
                finish()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        // The observer is registered before handleFormAction so that it catches the response of a
        // post started in the same onCreate.
        observeViewModel()
        bindPopupParams()
        supportActionBar?.hide()
        handleFormAction()
    }

    private fun openDynamicForm(dynamicFormName: String?) {
        // The field this.dynamicFormName is passed, which is the same value handleFormAction
        // passes in. Source is sent as null.
        DataProvider.getConfig().optimusNavigator.openLeadForm(
                activity = this,
                source = null,
                dynamicFormParams = dynamicFormParams,
                formGetResponse = formDataEntity,
                dynamicFormName = this.dynamicFormName,
                postParams = postDataParams,
                filterParams = formFilterParams
        )
    }

    private fun postDynamicForm(source: String?, params: Map<String, Any>?) {
        viewModel.postFormData(source, params, formDataEntity)
    }

    fun observeViewModel() {
        // Each response, including a null one, goes to handlePostResult, which finishes the
        // activity.
        viewModel.getPostResponse().observe(this) { handlePostResult(it) }
    }

    fun bindPopupParams() {
        popupParams?.let { param ->
            if (!TextUtils.isEmpty(param.description)) {
                getBinding().progressView.setData(param.description)
            }
            param.descriptionFontColor?.let {
                getBinding().progressView.setProgressBarDescriptionFontColor(it)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10001 is handled; other codes leave the activity open.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                val intent = Intent()
                // The returned message template, info map and post parameters are copied into a
                // new intent, and the response type is set to POST_DYNAMIC_FORM.
                intent.putExtra("dynamicFormMessageTemplate", data?.getStringExtra("dynamicFormMessageTemplate"))
                intent.putExtra("dynamicFormInfoTemplate", data?.getSerializableExtra(
                    "dynamicFormInfoTemplate") as? HashMap<String, String>)
                intent.putExtra("dynamicFormInfoResponseType", DynamicFormAction.POST_DYNAMIC_FORM.name)
                intent.putExtra("dynamicFormPostParameters",data?.getSerializableExtra(
                    "dynamicFormPostParameters"))
                setResult(Activity.RESULT_OK, intent)
                // The lead info is read back from the intent just built, so the event matches the
                // result the caller gets.
                publishPost(true, intent.getSerializableExtra("dynamicFormInfoTemplate") as? HashMap<String, String>)
            } else {
                // Any result code other than RESULT_OK becomes RESULT_CANCELED, and no event is
                // sent.
                setResult(Activity.RESULT_CANCELED, null)
            }
            finish()
        }
    }
}
