package com.solrarel.polaris.domain.carinfo.usecase

import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository

class SIConfigUseCase(private val repository: Lazy<SICarAttributeFieldsNetworkRepository>) {

    /** Forgets the inspection's steps, so a new journey fetches them again. */
    suspend fun cleanDB() = repository.value.clear()

    /** The inspection's steps. */
    suspend fun getCarGroupData() = repository.value.getCarAttributeGroups()
}
