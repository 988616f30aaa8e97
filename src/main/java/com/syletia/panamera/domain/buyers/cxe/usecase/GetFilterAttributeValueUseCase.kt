/*
 * Fetches valuation attribute data for a URL from CxeRepository and returns only the data payload
 * of the response, suspending while the repository call runs.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.entity.ValuationAttributeDataResponse
import com.syletia.panamera.domain.buyers.cxe.repository.CxeRepository

class GetFilterAttributeValueUseCase(private val cxeRepository: CxeRepository) {
    suspend fun getAttributeValue(url: String): ValuationAttributeDataResponse {
        val apiDataResponse = cxeRepository.getAttributeValue(url)
        return apiDataResponse.data
    }
}
