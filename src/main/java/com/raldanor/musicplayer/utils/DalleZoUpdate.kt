/*
 * Carries an md5, cover and idx, all nullable, defaulting to null.
 */
package com.raldanor.musicplayer.utils

import androidx.annotation.Keep

@Keep
data class DalleZoUpdate(
    val md5: String? = null,
    val song_cover: String? = null,
    val idx: Int? = null,
)
