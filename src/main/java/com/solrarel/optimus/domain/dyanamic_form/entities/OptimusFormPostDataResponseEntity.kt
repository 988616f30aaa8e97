package com.solrarel.optimus.domain.dyanamic_form.entities

import java.io.Serializable

/** The form service's answer to a posted lead. */
data class OptimusFormPostDataResponseEntity(val data: OptimusFormPostDataResponseSuccessEntity?)

data class OptimusFormPostDataResponseSuccessEntity(
    val leadId: String?,
    val messageTemplate: String?,
    val leadInfo: HashMap<String, String>?
) : Serializable
