package com.solrarel.polaris.domain.carinfo.usecase

import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeOptionDataResponse

/** An attribute's options, as its step gives them (none for a value typed in). */
class SIFetchCarAttributeOptionsUseCase {

    suspend operator fun invoke(groupId: String, info: CarAttributeInfo): SIDomainModelWrapper<SICarAttributeOptionDataResponse> =
        SIDomainModelWrapper.Success(SICarAttributeOptionDataResponse(info.carAttributeOptions.orEmpty()))
}
