/*
 * Query result that pairs a VideoInfo with its PlaylistCrossRef, both flattened into one row
 * through @Embedded.
 */
package com.raldanor.ta.database.entity.video

import androidx.room.Embedded
import com.raldanor.ta.database.entity.PlaylistCrossRef

data class VideoInfoAndPlayListCrossRef(
    @Embedded
    val videoInfo: VideoInfo,
    @Embedded
    val playlistVideoCrossRef: PlaylistCrossRef
)
