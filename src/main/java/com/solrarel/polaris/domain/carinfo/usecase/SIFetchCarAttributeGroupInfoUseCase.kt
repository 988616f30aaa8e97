/*
 * Wraps the repository's lookup of one step. A null id skips the call and gives Success with null
 * data. Any exception becomes an Error.
 */
package com.solrarel.polaris.domain.carinfo.usecase

import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository

class SIFetchCarAttributeGroupInfoUseCase(private val repository: Lazy<SICarAttributeFieldsNetworkRepository>) {

    /** The step; none for no id or an id the service doesn't have. */
    suspend operator fun invoke(groupId: String?): SIDomainModelWrapper<CarAttributeGroupInfo?> = try {
        SIDomainModelWrapper.Success(groupId?.let { repository.value.getCarAttributeGroupInfo(it) })
    } catch (e: Exception) {
        SIDomainModelWrapper.Error(e)
    }
}
