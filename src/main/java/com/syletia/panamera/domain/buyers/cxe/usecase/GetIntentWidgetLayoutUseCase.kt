/*
 * Passes a page layout request, made of layout config, source and additional data, straight to
 * BFFLandingRepository and returns its BFF landing page response unchanged.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.entity.AdditionalData
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutSource
import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFLandingPageResponse
import com.syletia.panamera.domain.buyers.cxe.repository.BFFLandingRepository

class GetIntentWidgetLayoutUseCase(private val bffLandingRepository: BFFLandingRepository) {

    suspend fun getIntentWidgetLayout(
        layoutConfig: LayoutConfig,
        layoutSource: LayoutSource,
        additionalData: AdditionalData
    )
        : BFFLandingPageResponse{
        // Nothing is caught here, so any exception from getPageLayout propagates to the suspending
        // caller.
        return bffLandingRepository.getPageLayout(layoutConfig,layoutSource,additionalData)
    }
}
