/*
 * Fetches the feature config from the network client on every call and wraps any exception as an
 * Error. getFeatureFlags calls invoke and gives null on an Error or when the response has no
 * flags.
 */
package com.solrarel.polaris.domain.common.usecase

import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.common.entity.SIFeatureConfigStatus
import com.solrarel.polaris.domain.response.FeatureFlags

class FetchFeatureConfigUseCase(private val client: Lazy<SINetworkClientService>) {

    suspend operator fun invoke(): SIFeatureConfigStatus = try {
        SIFeatureConfigStatus.Success(client.value.getFeatureConfig())
    } catch (e: Exception) {
        SIFeatureConfigStatus.Error(e)
    }

    /** The service's switches; none when it can't be asked. */
    suspend fun getFeatureFlags(): FeatureFlags? = (invoke() as? SIFeatureConfigStatus.Success)?.data?.featureFlags
}
