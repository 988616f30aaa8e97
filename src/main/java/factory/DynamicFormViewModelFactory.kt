/*
 * Gives ViewModelProvider a DynamicFormViewModel wired with the two form use cases this factory
 * was built with.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrarel.optimus.domain.dyanamic_form.usecase.GetDynamicFormUseCase
import com.solrarel.optimus.domain.dyanamic_form.usecase.UpdateDynamicFormUseCase
import viewmodels.DynamicFormViewModel

class DynamicFormViewModelFactory(
    private val getDynamicFormUseCase: GetDynamicFormUseCase,
    private val updateDynamicFormUseCase: UpdateDynamicFormUseCase
) : ViewModelProvider.Factory {

    /**
     * Every requested class gets a DynamicFormViewModel, so the unchecked cast holds only when the
     * caller asks for that class or a supertype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DynamicFormViewModel(getDynamicFormUseCase, updateDynamicFormUseCase) as T
}
