/*
 * Declares the queries over si_config. Steps are read back in position order, stored by replacing
 * any row at the same position, and removed all at once.
 */
package com.solrarel.polaris.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solrarel.polaris.data.database.entity.SIConfigEntity

@Dao
interface SIConfigDao {
    @Query("SELECT * FROM si_config ORDER BY position")
    fun getAll(): List<SIConfigEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(steps: List<SIConfigEntity>)

    @Query("DELETE FROM si_config")
    fun deleteAll()
}
