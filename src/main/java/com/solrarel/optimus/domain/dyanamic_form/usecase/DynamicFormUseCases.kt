package com.solrarel.optimus.domain.dyanamic_form.usecase

import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseEntity
import com.solrarel.optimus.network.OptimusApi

/** Fetches a lead form by its name. */
class GetDynamicFormUseCase(private val api: OptimusApi) {
    suspend operator fun invoke(name: String): OptimusFormDataEntity = api.getForm(name)
}

/** Posts a filled lead form. */
class UpdateDynamicFormUseCase(private val api: OptimusApi) {
    suspend operator fun invoke(params: Map<String, Any>): OptimusFormPostDataResponseEntity = api.postLead(params)
}

/** Sends a one-time code to a field's value and checks the code typed back. */
class VerifyLeadFieldUseCase(private val api: OptimusApi) {
    suspend fun send(fieldType: String?, fieldValue: String?) {
        api.sendOtp(mapOf("type" to fieldType.orEmpty(), "value" to fieldValue.orEmpty()))
    }

    suspend fun verify(fieldType: String?, fieldValue: String?, code: String) {
        api.verifyOtp(mapOf("type" to fieldType.orEmpty(), "value" to fieldValue.orEmpty(), "code" to code))
    }
}
