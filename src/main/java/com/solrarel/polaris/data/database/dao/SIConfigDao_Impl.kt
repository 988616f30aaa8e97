/*
 * Runs SIConfigDao's three statements directly on the Room database. Each first asserts it is not
 * inside a suspending transaction. Writes run inside runInTransaction, so a batch insert is
 * committed as a whole or not at all.
 */
package com.solrarel.polaris.data.database.dao

import androidx.room.RoomDatabase
import com.solrarel.polaris.data.database.entity.SIConfigEntity

/** What Room's annotation processor makes of SIConfigDao (no processor runs in this build), written by hand. */
class SIConfigDao_Impl(private val db: RoomDatabase) : SIConfigDao {

    override fun getAll(): List<SIConfigEntity> {
        db.assertNotSuspendingTransaction()
        return db.query("SELECT * FROM si_config ORDER BY position", null).use { cursor ->
            val position = cursor.getColumnIndexOrThrow("position")
            val groupInfo = cursor.getColumnIndexOrThrow("groupInfo")
            // Column indexes are looked up once before the loop. Rows are then read until
            // moveToNext fails, so an empty table gives an empty list.
            generateSequence { if (cursor.moveToNext()) SIConfigEntity(cursor.getInt(position), cursor.getString(groupInfo)) else null }.toList()
        }
    }

    override fun insertAll(steps: List<SIConfigEntity>) {
        db.assertNotSuspendingTransaction()
        db.runInTransaction {
            // One compiled statement is rebound for each step. Position is the primary key, so a
            // repeated position replaces its row: positions 0, 1, 1 leave two rows, and the later
            // 1 wins.
            db.compileStatement("INSERT OR REPLACE INTO `si_config` (`position`,`groupInfo`) VALUES (?,?)").use { statement ->
                steps.forEach {
                    statement.bindLong(1, it.position.toLong())
                    statement.bindString(2, it.groupInfo)
                    statement.executeInsert()
                }
            }
        }
    }

    override fun deleteAll() {
        db.assertNotSuspendingTransaction()
        db.runInTransaction { db.compileStatement("DELETE FROM si_config").use { it.executeUpdateDelete() } }
    }
}
