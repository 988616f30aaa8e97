/*
 * Fetches one CxeWidget by name from CxeRepository as a suspending call, without the mapping or
 * error capture GetCxeLayoutUseCase applies.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget
import com.syletia.panamera.domain.buyers.cxe.repository.CxeRepository

class GetWidgetDataUseCase(private val cxeRepository: CxeRepository) {

    suspend fun fetchWidgetData(widgetName : String) : CxeWidget{
        return cxeRepository.getCxeWidget(widgetName)
    }
}
