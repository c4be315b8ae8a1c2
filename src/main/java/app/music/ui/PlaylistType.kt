package app.music.ui

import com.raldanor.musicplayer.ui.room.RoomInfo

/**
 * Source of a song list screen. Ordinals are read by toPlaylistKey (FOLDER 1, AlbumList 4,
 * ArtistList 5), so new entries go at the end.
 */
enum class PlaylistType {
    ALL,
    FOLDER,
    PlayList,
    Search,
    AlbumList,
    ArtistList,
    LastAddedList,
    RecentlyPlayed,
    MostPlayedList,
    RecentlyMonth,
    RoomPlayList;

    /**
     * The room whose songs a RoomPlayList screen shows; set before that screen opens.
     */
    var roomInfo: RoomInfo? = null

    /** The list's name in the song-menu events (all, folder, playlist, …). */
    val source: String get() = name.lowercase()

    val from: String get() = source

    /**
     * Names the list loaders use for the same sources.
     */
    companion object {
        @JvmField val LOCAL = ALL
        @JvmField val PLAYLIST = PlayList
        @JvmField val LOCAL_PLAYLIST = PlayList
        @JvmField val SEARCH = Search
        @JvmField val LOCAL_SEARCH = Search
        @JvmField val ALBUM = AlbumList
        @JvmField val ALBUM_DETAIL = AlbumList
        @JvmField val ARTIST = ArtistList
        @JvmField val ARTIST_DETAIL = ArtistList
        @JvmField val LAST_ADDED = LastAddedList
        @JvmField val RECENTLY_PLAYED = RecentlyPlayed
        @JvmField val LOCAL_RECENTLY = RecentlyPlayed
        @JvmField val MOST_PLAYED = MostPlayedList
        @JvmField val LOCAL_RECENTLY_MONTH = RecentlyMonth
        @JvmField val ROOM_PLAYLIST = RoomPlayList
        @JvmField val ROOM_FEATURE = RoomPlayList
    }
}
