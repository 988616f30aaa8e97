package com.solrarel.polaris.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solrarel.polaris.data.database.dao.SIConfigDao
import com.solrarel.polaris.data.database.entity.SIConfigEntity

/** The self-inspection's database ("self_inspection"): the inspection's steps, kept until the journey ends. */
@Database(entities = [SIConfigEntity::class], version = 1)
abstract class SIDatabase : RoomDatabase() {
    abstract fun siConfigDao(): SIConfigDao
}
