/*
 * Room relation result that pairs one embedded play-history row with the music row its music_id
 * matches and the room row its room_id matches.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class DBRoomHistoryData(
    @Embedded val crossRef: DBRoomMusicPlayHistory,
    @Relation(
        entity = DBRoomMusicInfo::class,
        parentColumn = "music_id",
        entityColumn = "id"
    ) val musicInfo: DBRoomMusicInfo,
    @Relation(
        entity = DBRoomInfo::class,
        parentColumn = "room_id",
        entityColumn = "id"
    ) val roomInfo: DBRoomInfo
)
