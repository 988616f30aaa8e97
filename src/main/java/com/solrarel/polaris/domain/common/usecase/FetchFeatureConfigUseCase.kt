package com.solrarel.polaris.domain.common.usecase

import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.common.entity.SIFeatureConfigStatus

class FetchFeatureConfigUseCase(private val client: Lazy<SINetworkClientService>) {

    suspend operator fun invoke(): SIFeatureConfigStatus = try {
        SIFeatureConfigStatus.Success(client.value.getFeatureConfig())
    } catch (e: Exception) {
        SIFeatureConfigStatus.Error(e)
    }
}
