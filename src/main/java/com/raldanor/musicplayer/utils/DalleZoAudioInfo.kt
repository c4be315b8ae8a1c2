/*
 * Describes one audio entry with nullable fields defaulting to null; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.raldanor.musicplayer.utils

import androidx.annotation.Keep

@Keep
data class DalleZoAudioInfo(
    val id: Int? = null,
    val song_name: String? = null,
    var song_cover: String? = null,
    var md5: String? = null,
    val type: Int? = null,
    val singer: String? = null,
    val duration: Long? = null,
    val idx: Int? = null,
    val ext: String? = null,
)
