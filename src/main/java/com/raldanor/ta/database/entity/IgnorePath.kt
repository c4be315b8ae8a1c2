/*
 * A Room row in ignore_path, keyed by path, with a type code and the time it was added.
 */
package com.raldanor.ta.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ignore_path")
data class IgnorePath (
    @PrimaryKey()
    var path: String,

    var pathType: Int = 0,
    var addDate: Long = System.currentTimeMillis()
)
