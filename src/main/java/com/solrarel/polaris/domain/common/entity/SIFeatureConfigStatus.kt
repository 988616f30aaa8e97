/*
 * The outcome of fetching the feature config: the service's response, or the exception that
 * stopped it.
 */
package com.solrarel.polaris.domain.common.entity

import com.solrarel.polaris.domain.response.SIFeatureConfigResponse

sealed class SIFeatureConfigStatus {
    class Success(val data: SIFeatureConfigResponse) : SIFeatureConfigStatus()
    class Error(val throwable: Throwable) : SIFeatureConfigStatus()
}
