/*
 * Holds a nullable list of DalleZoAudioInfo entries, which defaults to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep
import com.raldanor.musicplayer.utils.DalleZoAudioInfo

@Keep
data class LoadRoomPlaylistResponse(
    val list: List<DalleZoAudioInfo>? = null
)
