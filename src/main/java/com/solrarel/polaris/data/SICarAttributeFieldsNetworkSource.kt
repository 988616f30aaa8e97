package com.solrarel.polaris.data

import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository

/** The inspection's steps from the service, fetched once and kept until cleared. */
class SICarAttributeFieldsNetworkSource(private val client: Lazy<SINetworkClientService>) :
    SICarAttributeFieldsNetworkRepository {

    private var groups: List<CarAttributeGroupInfo>? = null

    override suspend fun getCarAttributeGroupInfo(groupId: String): CarAttributeGroupInfo? =
        getCarAttributeGroups().firstOrNull { it.id == groupId }

    override suspend fun getCarAttributeGroups(): List<CarAttributeGroupInfo> =
        groups ?: client.value.getCarAttributeGroups().also { groups = it }

    override fun clear() {
        groups = null
    }
}
