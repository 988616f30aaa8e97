/*
 * Fetches a form by name and posts form values through two use cases, each result going to its own
 * LiveData for the screen to observe. loadForm and postFormData each launch in viewModelScope, so
 * their work is cancelled when the view model is cleared. An exception from either use case is
 * published as null, so observers must read null as a failure. getFormAction only passes through
 * to the resolver and touches neither LiveData.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseEntity
import com.solrarel.optimus.domain.dyanamic_form.usecase.GetDynamicFormUseCase
import com.solrarel.optimus.domain.dyanamic_form.usecase.UpdateDynamicFormUseCase
import forms.DynamicFormActionResolver
import kotlinx.coroutines.launch
import params.DynamicFormParams

/** A lead form: what a request does, the form fetched by its name, and the answer to the posted lead (null when refused). */
class DynamicFormViewModel(
    private val getDynamicFormUseCase: GetDynamicFormUseCase,
    private val updateDynamicFormUseCase: UpdateDynamicFormUseCase
) : ViewModel() {

    /**
     * Null both before the first load and after a failed one.
     */
    private val form = MutableLiveData<OptimusFormDataEntity?>()
    private val postResponse = MutableLiveData<OptimusFormPostDataResponseEntity?>()

    fun getFormAction(params: DynamicFormParams?, name: String?, entity: OptimusFormDataEntity?) =
        DynamicFormActionResolver.resolve(params, name, entity)

    fun getForm(): LiveData<OptimusFormDataEntity?> = form

    fun getPostResponse(): LiveData<OptimusFormPostDataResponseEntity?> = postResponse

    fun loadForm(name: String) {
        viewModelScope.launch {
            form.value = try {
                getDynamicFormUseCase(name)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun postFormData(source: String?, params: Map<String, Any>?, entity: OptimusFormDataEntity?) {
        viewModelScope.launch {
            postResponse.value = try {
                // A null map is posted as an empty one, so the use case always gets a map.
                updateDynamicFormUseCase(params ?: emptyMap())
            } catch (e: Exception) {
                null
            }
        }
    }
}
