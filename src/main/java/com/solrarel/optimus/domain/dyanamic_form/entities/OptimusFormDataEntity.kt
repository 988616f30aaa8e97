package com.solrarel.optimus.domain.dyanamic_form.entities

import java.io.Serializable

/** A lead form as the form service gives it: its id, title and fields, each with the value known so far. */
data class OptimusFormDataEntity(
    val formId: String?,
    val title: String?,
    val fields: List<OptimusFormFieldEntity>
) : Serializable

/** One field of a lead form; a field to verify gets a one-time code sent to its value before the lead is posted. */
data class OptimusFormFieldEntity(
    val key: String,
    val label: String?,
    val type: String?,
    val required: Boolean,
    val verify: Boolean,
    var value: String?
) : Serializable
