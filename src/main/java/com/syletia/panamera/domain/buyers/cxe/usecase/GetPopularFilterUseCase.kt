/*
 * Loads popular filter options by forwarding the deep link, popular-data config and bundle config
 * to CxeRepository.getFiltersData.
 */
package com.syletia.panamera.domain.buyers.cxe.usecase

import com.syletia.panamera.domain.buyers.cxe.entity.BundleConfig
import com.syletia.panamera.domain.buyers.cxe.entity.PopularDataConfig
import com.syletia.panamera.domain.buyers.cxe.repository.CxeRepository
import com.syletia.panamera.domain.buyers.filter.entity.dto.Options

class GetPopularFilterUseCase(private val cxeRepository: CxeRepository) {
    suspend fun getPopularFilters(
        initialDeepLink: String,
        layoutConfig: PopularDataConfig,
        bundleConfig: BundleConfig
    ): MutableList<Options>? {
        // Named arguments bind each value to the matching parameter; a null result from the
        // repository is returned as is, so callers must handle it.
        return cxeRepository.getFiltersData(
            initialDeepLink = initialDeepLink,
            layoutConfig = layoutConfig,
            bundleConfig = bundleConfig
        )
    }
}
