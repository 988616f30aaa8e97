package forms

import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity

/** The body of a posted lead: where it comes from, the form's key and id, the search it was asked from, and the values. */
object DynamicFormPostBuilder {

    fun buildPostData(
        source: String?,
        formKey: String?,
        filterParams: MutableMap<String, Any>?,
        form: OptimusFormDataEntity?
    ): Map<String, Any> {
        val data = mutableMapOf<String, Any>()
        source?.let { data["source"] = it }
        formKey?.let { data["formKey"] = it }
        form?.formId?.let { data["formId"] = it }
        filterParams?.let { data["filters"] = it }
        data["values"] = form?.fields.orEmpty().filter { it.value != null }.associate { it.key to it.value!! }
        return data
    }
}
