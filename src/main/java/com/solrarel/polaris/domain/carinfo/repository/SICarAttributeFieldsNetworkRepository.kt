/*
 * Gives the inspection's steps, all of them or one by id (nullable for the lookup by id), and can
 * drop the steps it holds.
 */
package com.solrarel.polaris.domain.carinfo.repository

import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo

interface SICarAttributeFieldsNetworkRepository {
    suspend fun getCarAttributeGroupInfo(groupId: String): CarAttributeGroupInfo?

    suspend fun getCarAttributeGroups(): List<CarAttributeGroupInfo>

    /** Drops the steps kept from the service. */
    suspend fun clear()
}
