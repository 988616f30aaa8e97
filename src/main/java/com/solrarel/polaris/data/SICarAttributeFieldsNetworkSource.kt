/*
 * Serves the inspection's attribute groups from the local store, fetching them from the service
 * only when the store holds none.
 */
package com.solrarel.polaris.data

import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.data.database.SIAttributeDataSource
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository

/** The inspection's steps from the service, fetched once and kept in the database until cleared. */
class SICarAttributeFieldsNetworkSource(
    private val client: Lazy<SINetworkClientService>,
    private val siAttributeDataSource: Lazy<SIAttributeDataSource>
) : SICarAttributeFieldsNetworkRepository {

    /**
     * Returns null when no group has the id.
     */
    override suspend fun getCarAttributeGroupInfo(groupId: String): CarAttributeGroupInfo? =
        getCarAttributeGroups().firstOrNull { it.id == groupId }

    override suspend fun getCarAttributeGroups(): List<CarAttributeGroupInfo> =
        siAttributeDataSource.value.getCarAttributeGroups().ifEmpty {
            // The fetched list is saved before it is returned; an empty answer saves nothing, so
            // the next call fetches again.
            client.value.getCarAttributeGroups().also { siAttributeDataSource.value.saveCarAttributeGroups(it) }
        }

    override suspend fun clear() = siAttributeDataSource.value.clear()
}
