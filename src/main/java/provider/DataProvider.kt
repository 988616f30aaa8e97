/*
 * Hands the lead-form screens one shared config and new use cases, each built over a client
 * created from the app's Retrofit instance at the moment of the call.
 */
package provider

import com.solrarel.optimus.OptimusConfig
import com.solrarel.optimus.OptimusNavigator
import com.solrarel.optimus.domain.dyanamic_form.usecase.GetDynamicFormUseCase
import com.solrarel.optimus.domain.dyanamic_form.usecase.UpdateDynamicFormUseCase
import com.solrarel.optimus.domain.dyanamic_form.usecase.VerifyLeadFieldUseCase
import com.solrarel.optimus.network.OptimusApi
import di.AppComponent

/** The lead forms' service locator: use cases over the later client, and the host's settings. */
object DataProvider {

    private val config = OptimusConfig(OptimusNavigator())

    /**
     * Creates a new client for each use case from the Retrofit instance that AppComponent gives at
     * that time.
     */
    private fun api(): OptimusApi = AppComponent.Instances.getRetrofit().create(OptimusApi::class.java)

    fun getConfig(): OptimusConfig = config

    fun getDynamicFormUseCase() = GetDynamicFormUseCase(api())

    fun updateDynamicFormUseCase() = UpdateDynamicFormUseCase(api())

    fun verifyLeadFieldUseCase() = VerifyLeadFieldUseCase(api())
}
