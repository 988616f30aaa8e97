/*
 * Forwards a lazy widget request, by widget id plus additional data, to BFFLandingRepository and
 * returns its list of BFFLazyWidget unchanged.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.entity.AdditionalData
import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFLazyWidget
import com.syletia.panamera.domain.buyers.cxe.repository.BFFLandingRepository

class GetLazyWidgetUseCase(private val bffLandingRepository: BFFLandingRepository) {

    suspend fun getLazyWidgetFullResponse(widgetId : String,additionalData: AdditionalData) : List<BFFLazyWidget>{
        // Repository exceptions reach the caller as is.
        return bffLandingRepository.getLazyWidgetContent(widgetId,additionalData)
    }
}
