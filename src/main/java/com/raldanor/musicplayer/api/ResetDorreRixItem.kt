/*
 * Describes one entry by file_name, m_dt as a Long and md5, all nullable.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class ResetDorreRixItem(
    val file_name: String? = null,
    val m_dt: Long? = null,
    val md5: String? = null,
)
