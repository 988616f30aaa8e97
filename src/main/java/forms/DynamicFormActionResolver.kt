package forms

import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import params.DynamicFormParams

/** Decides what a lead form request does: nothing, open the form, or post it when every required value is known. */
object DynamicFormActionResolver {

    enum class DynamicFormAction {
        NONE, OPEN_DYNAMIC_FORM, POST_DYNAMIC_FORM
    }

    fun resolve(params: DynamicFormParams?, name: String?, form: OptimusFormDataEntity?): DynamicFormAction = when {
        name.isNullOrEmpty() && params?.formKey.isNullOrEmpty() -> DynamicFormAction.NONE
        form != null && form.fields.none { it.verify } && form.fields.all { !it.required || !it.value.isNullOrEmpty() } ->
            DynamicFormAction.POST_DYNAMIC_FORM
        else -> DynamicFormAction.OPEN_DYNAMIC_FORM
    }
}
