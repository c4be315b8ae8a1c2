/*
 * A plain value that pairs a path string with an integer count.
 */
package com.raldanor.ta.database.entity

data class PathCountEntry(
    val path: String,
    val count: Int
)
