package com.solrarel.polaris.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A step of the inspection as the service gave it (JSON), at its place in the journey. */
@Entity(tableName = "si_config")
class SIConfigEntity(@PrimaryKey val position: Int, val groupInfo: String)
