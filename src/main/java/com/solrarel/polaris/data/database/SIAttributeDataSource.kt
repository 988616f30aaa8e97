/*
 * Stores attribute groups as JSON rows through the DAO and reads them back, each call run on the
 * IO dispatcher.
 */
package com.solrarel.polaris.data.database

import com.google.gson.Gson
import com.solrarel.polaris.data.database.dao.SIConfigDao
import com.solrarel.polaris.data.database.entity.SIConfigEntity
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The inspection's steps in the "self_inspection" database (off the main thread, as Room asks). */
class SIAttributeDataSource(private val siConfigDao: Lazy<SIConfigDao>) {

    suspend fun getCarAttributeGroups(): List<CarAttributeGroupInfo> = withContext(Dispatchers.IO) {
        // Rows come back in the DAO's order and each row's groupInfo is parsed into a group.
        siConfigDao.value.getAll().map { Gson().fromJson(it.groupInfo, CarAttributeGroupInfo::class.java) }
    }

    suspend fun saveCarAttributeGroups(groups: List<CarAttributeGroupInfo>) = withContext(Dispatchers.IO) {
        // Each row gets the group's list index (0, 1, 2…) and its JSON.
        siConfigDao.value.insertAll(groups.mapIndexed { position, group -> SIConfigEntity(position, Gson().toJson(group)) })
    }

    suspend fun clear() = withContext(Dispatchers.IO) { siConfigDao.value.deleteAll() }
}
