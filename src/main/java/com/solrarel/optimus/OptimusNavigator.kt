/*
 * Starts the lead form screen for a result and passes it the form's source, name, params, an
 * already fetched form and optional post and filter maps as extras; OptimusConfig hands the host
 * this navigator.
 */
package com.solrarel.optimus

import android.app.Activity
import android.content.Intent
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.optimus.presentation.activities.OptimusLeadFormActivity
import params.DynamicFormParams

/** The lead forms' screens and the host's settings for them (DataProvider.getConfig()). */
class OptimusConfig(val optimusNavigator: OptimusNavigator)

class OptimusNavigator {

    /** Opens the lead form for a result (request 10001), with the extras OptimusLeadFormActivity reads. */
    fun openLeadForm(
        activity: Activity,
        source: String?,
        dynamicFormParams: DynamicFormParams?,
        formGetResponse: OptimusFormDataEntity?,
        dynamicFormName: String?,
        postParams: Map<String, Any>?,
        filterParams: Map<String, Any>?
    ) {
        activity.startActivityForResult(Intent(activity, OptimusLeadFormActivity::class.java).apply {
            // These key strings must match the ones the lead form screen reads, spelling included.
            putExtra("source", source)
            putExtra("dynamiFormName", dynamicFormName)
            putExtra("dynamicFormParams", dynamicFormParams)
            putExtra("dynamicFormGetResponse", formGetResponse)
            // Copied into a HashMap, which putExtra accepts as Serializable where a plain Map has
            // no overload; a null map leaves the extra out.
            postParams?.let { putExtra("postDataParams", HashMap(it)) }
            filterParams?.let { putExtra("formFilterParams", HashMap(it)) }
        }, 10001)
    }
}
