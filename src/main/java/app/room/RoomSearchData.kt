/*
 * Holds one room and song search result as an ad-list item, and converts it to the player's
 * MusicPlayInfo or to RoomInfo for the room. Both conversions only copy and combine fields, with
 * no lookups.
 */
package app.room

import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import ads2.AdItem

data class RoomSearchData(
    val songId : String,
    val songName : String,
    val singer : String,
    val cover : String,
    val roomName : String,
    val roomId : String,
    val duration : Long,
    val roomType : RoomType,
    val yType : Int,
    val roomCover : String,
    val naid: String?,
) : AdItem() {

    /** A row of the room play history (PlaylistRoomState) under the history's names: [naid] is the room's id, [ytId] the room's naid. */
    constructor(
        ytId: String?, musicId: String, musicTitle: String, musicArtist: String, musicCover: String, name: String, naid: String,
        duration: Long, type: RoomType, yType: Int, cover: String,
    ) : this(musicId, musicTitle, musicArtist, musicCover, name, naid, duration, type, yType, cover, ytId)

    fun toMusicPlayInfo(): MusicPlayInfo {
        return MusicPlayInfo(
            id = "online_room_$songId",
            duration = duration,
            artist = singer,
            path = if (roomType == RoomType.Sys) {
                "https://online/1$songId"
            } else "https://online/2online_room_${songId}$roomId",
            title = songName,
            album = "",
        )
    }

    fun toRoomInfo(): RoomInfo {
        return RoomInfo(
            type = roomType,
            id = roomId,
            title = roomName,
            cover = roomCover.ifEmpty {
                cover
            },
            naid = naid,
            yType = yType
        )
    }
}
