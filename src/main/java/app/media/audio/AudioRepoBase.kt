package app.media.audio

import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.PathCountEntry
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistCrossRef

/**
 * The media repository of one kind of file (AudioRepo the songs, VideoRepo the videos): the
 * playlist rows both share, and the steps of the library scan each kind fills in. The songs name
 * some steps otherwise than the videos; each name leads to the other where only one is given.
 */
abstract class AudioRepoBase {

    /** The kind of file held (the songs' source type, or the videos' FileType). */
    abstract fun getSourceType(): Any

    /** Of the given ids or paths, those still in the library. */
    open fun resolveAudioIds(sourceIds: ArrayList<String>): ArrayList<String> = filterExistingPaths(sourceIds)

    open fun filterExistingPaths(paths: ArrayList<String>): ArrayList<String> = paths

    /** Moves the song-info fixes of an older database into the current tables. */
    open fun migrateFixInfo() {
    }

    /** Drops the rows whose path is stored more than once, keeping one of each. */
    open fun cleanDuplicatePaths(entries: ArrayList<PathCountEntry>) = removeDuplicateVideos(entries)

    open fun removeDuplicateVideos(duplicatePaths: ArrayList<PathCountEntry>) {
    }

    /** A media event the repository is told of (a migration listener's); none needs handling here. */
    open fun handleEvent(event: Any) {
    }

    /** Each stored path with the number of rows that hold it. */
    open fun getPathCountEntries(): List<PathCountEntry> = getPathCounts()

    open fun getPathCounts(): List<PathCountEntry> = emptyList()

    /** The playlist's row of the file last played in it, or null when the file left it. */
    fun queryLastPlayed(playlistId: String, fileId: String): PlaylistCrossRef? =
        AudioDatabase.playlistDao.getCrossRefs(playlistId, fileId).firstOrNull()

    fun updatePlaylist(playlist: Playlist) = AudioDatabase.playlistDao.updatePlaylist(playlist)
}
