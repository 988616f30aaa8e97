/*
 * Builds SIDatabase's SQLite open helper by hand. The delegate creates or drops the single
 * si_config table. On open, it hands the connection to Room and starts the invalidation tracker
 * for that table. The DAO is built lazily over this database and also serves clearAllTables, so
 * clearing the database runs the same DELETE the DAO uses.
 */
package com.solrarel.polaris.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.solrarel.polaris.data.database.dao.SIConfigDao
import com.solrarel.polaris.data.database.dao.SIConfigDao_Impl

/** What Room's annotation processor makes of SIDatabase (no processor runs in this build), written by hand. */
class SIDatabase_Impl : SIDatabase() {
    private val siConfigDao by lazy { SIConfigDao_Impl(this) }

    override fun siConfigDao(): SIConfigDao = siConfigDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate's version 1 matches the @Database version declared on SIDatabase.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) =
                db.execSQL("CREATE TABLE IF NOT EXISTS `si_config` (`position` INTEGER NOT NULL, `groupInfo` TEXT NOT NULL, PRIMARY KEY(`position`))")

            override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `si_config`")

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is set before the tracker is initialised, so the tracker and later
                // queries find the open connection.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "si_config(position, groupInfo)")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * The tracker watches only si_config, the one table createAllTables makes.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "si_config")

    override fun clearAllTables() = siConfigDao.deleteAll()
}
