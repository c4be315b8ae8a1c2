/*
 * MediaDelegate is a single shared access point to the Room MediaDatabase. Its nested delegate
 * classes implement the DAO interfaces by forwarding each call to the matching database DAO.
 * Before forwarding, many of them lowercase folder and path arguments with Locale.ENGLISH. Many
 * song queries also pass their results through applyExtras. That step deletes and reports rows
 * whose media file is gone, and attaches collection data from PlaylistManager and history data
 * from entryMap, the cached history map. The scan helpers turn MediaStore rows, file folders and
 * document folders into new AudioInfo rows, using splitByStoredPaths to compare them with the
 * stored paths. Listeners set on the object are told about deleted songs.
 */
package app.media6

import activity.isDocumentUri
import activity.toReadableDocument
import app.audio.dao.AudioInfoDao
import app.audio.dao.FixAudioDao
import app.audio.dao.OnlineLyricsDao
import app.audio.dao.Mp3ConvertDao
import app.audio.dao.AudioHistoryDao
import app.audio.dao.LyricsInfoDao
import app.audio.model.AudioCompleteHistoryInfo
import app.audio.model.AudioFolderInfo
import app.audio.dao.AudioFixInfoResetter
import app.audio.dao.AudioNoMediaUpdater
import app.audio.model.AudioHistoryInfo
import app.audio.model.AudioLyricsInfo
import app.audio.model.AudioWeekCompleteHistoryInfo
import app.audio.model.FixAudioInfo
import app.audio.model.Mp3ConvertInfo
import app.audio.model.OnLineAudioLyricsInfo
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media.scan.MediaScanner
import app.media.scan.MediaStoreAudioSource
import app.media2.MediaInfoFactory
import app.media2.MediaLibraryUtils
import app.media2.StoragePathFinder
import app.media2.chunked
import app.media2.splitExisting
import app.storage3.StorageUtil
import androidx.room.SharedSQLiteStatement
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.PathCountEntry
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

object MediaDelegate {
    /** Runs a statement that takes no arguments once: acquired, run, released. */
    private fun runStatement(statement: SharedSQLiteStatement) {
        // The statement is borrowed from Room's shared pool. Releasing it in finally returns it to
        // the pool even when executeUpdateDelete throws, so a later acquire isn't left without a
        // statement.
        val acquired = statement.acquire()
        try {
            acquired.executeUpdateDelete()
        } finally {
            statement.release(acquired)
        }
    }

    init {
        // Runs once, the first time MediaDelegate is accessed. It runs before the property
        // initializers below it, because Kotlin runs init blocks and initializers in textual
        // order. The created MediaStoreAudioSource is not kept.
        MediaStoreAudioSource()
    }

    /**
     * Read once, when the object is initialised. Every DAO below comes from this one database
     * instance.
     */
    private val db = MediaDatabase.instance

    /**
     * Internal rather than private because applyExtras, the scan helpers and the nested delegates
     * all query it directly. Those direct calls skip the lowercasing that AudioInfoDaoDelegate
     * adds.
     */
    internal val audioInfoDao = db.audioDao()
    private val lyricsInfoDao = db.lyricsInfoDao()
    private val onlineLyricsDao = db.onlineLyricsDao()
    private val fixDao = db.fixAudioDao()
    val historyDao = db.playlistHistoryDao()
    private val audioHistoryDao = db.audioHistoryDao()
    private val mp3ConvertDao = db.mp3ConvertDao()

    /**
     * Each delegate is created once, together with the object. The nested classes are not inner
     * classes, but they can still reach the object's private DAOs because the object is a
     * singleton.
     */
    val audioInfoDelegate: AudioInfoDaoDelegate = AudioInfoDaoDelegate()
    val lyricsInfoDelegate: LyricsInfoDelegate = LyricsInfoDelegate()
    val historyDelegate: AudioHistoryDelegate =
        AudioHistoryDelegate()
    val videoDelegate: VideoDelegate = VideoDelegate()
    /** The song-info fix rows, by the name the repositories use. */
    val fixDelegate: AudioFixDelegate
        get() = audioFixDelegate

    /**
     * fixDelegate's getter returns this same instance, so both names always refer to one
     * AudioFixDelegate.
     */
    val audioFixDelegate: AudioFixDelegate =
        AudioFixDelegate()
    val onlineLyricsDelegate: OnlineLyricsDelegate =
        OnlineLyricsDelegate()

    /**
     * Called by deleteAudios with the audioId of every deleted song. The call is posted to
     * MainScope, so the listener runs on the main thread, possibly after deleteAudios has
     * returned. When the listener is null, nothing is notified.
     */
    var pathsListener: ((paths: List<String>) -> Unit)? = null

    /**
     * Called by applyExtras, on the calling thread, with the rows it has just deleted because
     * their media no longer exists.
     */
    var audioInfoListener: ((List<AudioInfo>) -> Unit)? = null

    /**
     * Forwards every AudioInfoDao call to the database's DAO. Path-like arguments such as folders,
     * blacklists and paths are lowercased with Locale.ENGLISH in many methods, but not in all of
     * them. Results of the list queries that end in applyExtras may be shorter than what the DAO
     * returned, because rows with missing media are removed there.
     */
    class AudioInfoDaoDelegate : AudioInfoDao {
        /*
         * The names the repositories call these statements by (the DAO's own names don't follow
         * its SQL): the song-info fix flag of songs, the stored-path counts, the songs stored under
         * a path, and clearing every song-info fix.
         */
        fun setFlags(flags: Int, vararg audioIds: String) = audioInfoDao.countByStatus(flags, *audioIds)

        fun getPathCounts(): List<PathCountEntry> = audioInfoDao.countPathsByFolder()

        /**
         * The single path is lowercased and passed to the vararg DAO query. The result does not go
         * through applyExtras.
         */
        fun findAudiosByPaths(path: String): List<AudioInfo> = audioInfoDao.findAudioIdsByPaths(path.lowercase(Locale.ENGLISH))

        fun clearFixInfo() = runStatement(AudioFixInfoResetter(MediaDatabase.instance))

        /**
         * Before a folder scan: clears the no-media flag of every song (AudioNoMediaUpdater, no
         * WHERE clause); clearFlags then sets it again on the folders under a .nomedia marker.
         */
        fun init() {
            val reset = AudioNoMediaUpdater(MediaDatabase.instance)
            val statement = reset.acquire()
            try {
                // The statement's only placeholder is bound to 0, which is the cleared value of
                // the no-media flag.
                statement.bindLong(1, 0)
                statement.executeUpdateDelete()
            } finally {
                reset.release(statement)
            }
        }

        /** Flags the songs of these parent folders as no-media (deleteByIds' UPDATE, no_meida = 1). */
        fun clearFlags(folders: List<String>): Int = deleteByIds(folders)

        /**
         * The song folders with their song counts, by queryAudios' SQL (SELECT id, parent_folder as
         * path, count(*) … group by parent_folder): the duration bound, the is_hidden values, the
         * excluded folders (lowercase), the no_meida values, any duration when allDurations, the
         * song_status values. extraFolders add none (the DAO binds no placeholder for them).
         */
        @Suppress("UNCHECKED_CAST")
        fun queryFolders(
            minDuration: Long, hiddenValues: List<Int>, excludedFolders: List<String>,
            noMediaValues: List<Int>, extraFolders: List<String>, allDurations: Boolean, songStatuses: List<Int>,
        ): List<AudioFolderInfo> = (audioInfoDao.queryAudios(
            minDuration, hiddenValues as List<String>, ArrayList(excludedFolders.map { it.lowercase(Locale.ENGLISH) }),
            noMediaValues as List<String>, extraFolders, allDurations, songStatuses,
        ) as List<*>).filterIsInstance<AudioFolderInfo>()

        /** Writes back a stored song whose details a rescan filled in. */
        fun updateFixInfo(info: AudioInfo) = updateAudios(info)


        override fun insertAudioInfo(
            id: String,
            i: Int,
            audioName: String?,
            artistName: String?,
            artistUrl: String?,
            albumName: String?,
            lyricsPath: String?,
            musicTag: String?,
            genre: String?,
            releaseTime: String?,
            rating: Float?,
            visible: Int?,
            showLyrics: Int?
        ): Int {
            return audioInfoDao.insertAudioInfo(
                id,
                i,
                audioName,
                artistName,
                artistUrl,
                albumName,
                lyricsPath,
                musicTag,
                genre,
                releaseTime,
                rating,
                visible,
                showLyrics,
            )
        }

        /**
         * The folder is passed unchanged, not lowercased, unlike findByPathAndName and
         * findAudiosByPaths.
         */
        override fun findAudiosByPath(parentFolder: String): List<AudioInfo> {
            return audioInfoDao.findAudiosByPath(parentFolder)
        }

        override fun insertAudios(vararg audioInfo: AudioInfo): Int {
            return audioInfoDao.insertAudios(*audioInfo)
        }

        override fun queryAudios(
            audioId: Long,
            topLevel: List<String>,
            sortOrder: List<String>?,
            extensions: List<String>,
            whitelistFolder: List<String>,
            sortAscending: Boolean,
            songStatue: List<Int>
        ): List<AudioInfo> {
            // Only a non-null sortOrder is lowercased; a null sortOrder reaches the DAO as null.
            // The rows are returned without applyExtras.
            return audioInfoDao.queryAudios(
                audioId,
                topLevel,
                sortOrder?.map { it.lowercase(Locale.ENGLISH) },
                extensions,
                whitelistFolder,
                sortAscending,
                songStatue,
            )
        }

        override fun countAll(): Int {
            return audioInfoDao.countAll()
        }

        override fun deleteAudios(vararg audioInfo: AudioInfo) {
            // For each group of ids produced by chunked(20), every id is removed from the audio
            // collection cache and its play history rows are deleted. Only after that are the song
            // rows themselves deleted.
            audioInfo.map { it.audioId }.chunked(20)
                .forEach { list ->
                    val keys = list.toTypedArray()
                    keys.forEach { PlaylistManager.getAudioCollectionCache()?.remove(it) }
                    audioHistoryDao.deleteByIds(*keys)
                }
            // A new MainScope is created for each call. The listener receives the audioIds, not
            // the file paths.
            kotlinx.coroutines.MainScope().launch {
                pathsListener?.invoke(audioInfo.map { it.audioId })
            }
            audioInfoDao.deleteAudios(*audioInfo)
        }

        override fun queryPage(
            page: Int,
            stampBoundary: Long,
            topLevelFilter: String,
            descending: Boolean
        ): List<AudioInfo> {
            // Returned as the DAO gives them, with no existence check and no collection or history
            // data attached.
            return audioInfoDao.queryPage(page, stampBoundary, topLevelFilter, descending)
        }

        override fun updateAudios(vararg audioInfo: AudioInfo) {
            audioInfoDao.updateAudios(*audioInfo)
        }

        override fun queryFiltered(
            hiddenContentTypes: List<Int>,
            statusFilter: Int,
            sortOrderSelection: List<String>,
            sortKey: String,
            perPage: Int,
            startOffset: Int,
            minMinutes: Long,
            artistFilter: List<Int>,
            whitelistFolder: List<String>,
            songStatue: List<Int>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {
            // The total from countUnfixed decides whether the read is split into pages. For
            // example, a total of 1200 takes the paged branch and runs three queries of 500 at
            // offsets 0, 500 and 1000. The loop stops once the offset reaches 1500, which is not
            // below 1200. A total of 500 or less runs one query of perPage rows.
            val totalCount = audioInfoDao.countUnfixed()
            if (totalCount > 500) {
                // large libraries are read in pages of 500
                val result = ArrayList<AudioInfo>()
                var offset = 0
                val batchSize = 500
                while (offset < totalCount) {
                    // Each page lowercases whitelistFolder again, and the pages are appended in
                    // query order. Both branches read from offset 0, so startOffset does not
                    // change where the read begins.
                    result += audioInfoDao.queryFiltered(
                        hiddenContentTypes,
                        statusFilter,
                        sortOrderSelection,
                        sortKey,
                        batchSize,
                        offset,
                        minMinutes,
                        artistFilter,
                        whitelistFolder.map { it.lowercase(Locale.ENGLISH) },
                        songStatue,
                        sortAscending,
                    )
                    offset += batchSize
                }
                // applyExtras runs once, over all the pages joined together, so rows with missing
                // media are dropped from the combined list.
                return result.applyExtras()
            } else {
                return audioInfoDao.queryFiltered(
                    hiddenContentTypes, statusFilter, sortOrderSelection, sortKey,
                    perPage, 0, minMinutes, artistFilter, whitelistFolder.map { it.lowercase(Locale.ENGLISH) },
                    songStatue, sortAscending,
                ).applyExtras()
            }
        }

        override fun getAudioSummaries(): List<AudioFolderInfo> {
            return audioInfoDao.getAudioSummaries()
        }

        override fun queryByKeyword(
            audioId: Long,
            artistName: String,
            albumName: String,
            statusFilter: List<String>,
            sortKey: String,
            perPage: Int,
            lyricsBlacklist: List<String>,
            folders: List<String>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {
            // The DAO result is filtered again in Kotlin, using the display names from
            // MediaLibraryUtils rather than the stored columns. After that filter, applyExtras
            // checks each file and adds the extra data.
            return audioInfoDao.queryByKeyword(
                audioId,
                artistName,
                albumName,
                statusFilter,
                sortKey,
                perPage,
                lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) },
                folders,
                sortAscending
            ).filter { audioInfo ->
                if (artistName.isNotEmpty()) {
                    // When artistName is set, only the artist is compared and albumName is
                    // ignored. For example, artist "A" with album "B" keeps every row whose artist
                    // name is "A", whatever its album. When both names are empty, every row is
                    // kept.
                    artistName == MediaLibraryUtils.getArtistName(audioInfo)
                } else if (albumName.isNotEmpty()) {
                    albumName == MediaLibraryUtils.getAlbumName(audioInfo)
                } else true
            }.applyExtras()
        }

        override fun countUnfixed(): Int {
            return audioInfoDao.countUnfixed()
        }

        override fun updateUserInfo(id: String, rating: String) {
            audioInfoDao.updateUserInfo(id, rating)
        }

        override fun updateUserEditInfo(id: String, cover: String?, artist: String?, album: String?, songName: String?): Int =
            audioInfoDao.updateUserEditInfo(id, cover, artist, album, songName)

        override fun updateClarifyCover(id: String, cover: String?) = audioInfoDao.updateClarifyCover(id, cover)

        override fun queryRecent(
            audioId: Long,
            artistName: String,
            albumName: String,
            statusFilter: List<Int>,
            sortKey: String,
            perPage: Int,
            lyricsBlacklist: List<String>,
            folders: List<Int>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {
            // Applies the same artist-then-album filter as queryByKeyword. The lyrics blacklist is
            // lowercased, but the folder ids are passed as they are.
            return audioInfoDao.queryRecent(
                audioId,
                artistName,
                albumName,
                statusFilter,
                sortKey,
                perPage,
                lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) },
                folders,
                sortAscending
            ).filter { f ->
                if (artistName.isNotEmpty()) {
                    artistName == MediaLibraryUtils.getArtistName(f)
                } else if (albumName.isNotEmpty()) {
                    albumName == MediaLibraryUtils.getAlbumName(f)
                } else true
            }.applyExtras()
        }

        override fun queryByIds(
            statusFilter: ArrayList<String>,
            sortAscending: Boolean,
            minMinutes: Long
        ): List<AudioInfo> {
            // Returned without applyExtras, so rows whose file is gone stay in the list and in the
            // table.
            return audioInfoDao.queryByIds(statusFilter, sortAscending, minMinutes)
        }

        override fun queryOnlyMatched(
            audioId: Long,
            statusFilter: List<String>,
            sortKey: String,
            perPage: Int,
            lyricsBlacklist: List<String>,
            folders: List<String>,
            songStatue: List<Int>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {

            // Paging depends on countUnfixed, as in queryFiltered. With a total of 1200, the DAO
            // is called three times, with the running offsets 0, 500 and 1000, and the results are
            // appended in that order.
            val totalCount = audioInfoDao.countUnfixed()
            if (totalCount > 500) {
                val result = ArrayList<AudioInfo>()
                var offset = 0
                val batchSize = 500
                while (offset < totalCount) {
                    result += audioInfoDao.queryOnlyMatched(
                        audioId,
                        statusFilter,
                        sortKey,
                        offset,
                        lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) },
                        folders,
                        songStatue,
                        sortAscending,
                    )
                    offset += batchSize
                }
                return result.applyExtras()
            } else {
                return audioInfoDao.queryOnlyMatched(
                    audioId, statusFilter, sortKey, perPage,
                    lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) }, folders,
                    songStatue, sortAscending,
                ).applyExtras()
            }
        }

        override fun findAudiosByIds(vararg md5: String): List<AudioInfo> {
            return audioInfoDao.findAudiosByIds(*md5)
        }

        override fun getAllAudios(): List<AudioInfo> {
            return audioInfoDao.getAllAudios()
        }

        override fun queryByArtist(
            stampBoundary: Long,
            page: Int,
            isFav: Boolean,
            keyword: String,
            keyword2: String
        ): ArrayList<AudioInfo> {
            // The only post-processing is applyExtras; the five arguments reach the DAO unchanged.
            return audioInfoDao.queryByArtist(stampBoundary, page, isFav, keyword, keyword2).applyExtras()
        }

        override fun queryFilteredPaged(
            hiddenContentTypes: List<Int>,
            statusFilter: Int,
            sortOrderSelection: List<String>,
            sortKey: String,
            perPage: Int,
            startOffset: Int,
            minMinutes: Long,
            artistFilter: List<Int>,
            whitelistFolder: List<String>,
            songStatue: List<Int>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {
            // Uses the same 500-row paging as queryFiltered. With a total above 500, perPage and
            // startOffset play no part in the read.
            val totalCount = audioInfoDao.countUnfixed()
            if (totalCount > 500) {
                val result = ArrayList<AudioInfo>()
                var offset = 0
                val batchSize = 500
                while (offset < totalCount) {
                    result += audioInfoDao.queryFilteredPaged(
                        hiddenContentTypes,
                        statusFilter,
                        sortOrderSelection,
                        sortKey,
                        batchSize,
                        offset,
                        minMinutes,
                        artistFilter,
                        whitelistFolder.map { it.lowercase(Locale.ENGLISH) },
                        songStatue,
                        sortAscending,
                    )
                    offset += batchSize
                }
                return result.applyExtras()
            } else {
                return audioInfoDao.queryFilteredPaged(
                    hiddenContentTypes, statusFilter, sortOrderSelection, sortKey,
                    perPage, 0, minMinutes, artistFilter, whitelistFolder.map { it.lowercase(Locale.ENGLISH) },
                    songStatue, sortAscending,
                ).applyExtras()
            }
        }

        override fun findByFolder(stampBoundary: Long): List<AudioInfo> {
            return audioInfoDao.findByFolder(stampBoundary)
        }

        override fun getFixCandidates(): List<AudioFolderInfo> {
            return audioInfoDao.getFixCandidates()
        }

        override fun getUnfixedSummaries(): List<AudioFolderInfo> {
            return audioInfoDao.getUnfixedSummaries()
        }

        override fun updateFixId(mediaId: String, path: String) {
            audioInfoDao.updateFixId(mediaId, path)
        }

        override fun findById(id: String): AudioInfo? {
            // Returns null when the DAO finds no row. It also returns null when enrich finds that
            // the song's media is gone, and in that case the row has been deleted as well.
            return audioInfoDao.findById(id).enrich()
        }

        override fun findByPathAndName(parentFolder: String, name: String): AudioInfo? {
            // Only the folder is lowercased; the name must match the stored title exactly as it is
            // passed.
            return audioInfoDao.findByPathAndName(parentFolder.lowercase(Locale.ENGLISH), name)
        }

        override fun filterExistingPaths(paths: List<String>): List<String> {
            return audioInfoDao.filterExistingPaths(paths)
        }

        override fun countPathsByFolder(): List<PathCountEntry> {
            return audioInfoDao.countPathsByFolder()
        }

        override fun findAudioIdsByPaths(vararg paths: String): ArrayList<AudioInfo> {
            // Each path is lowercased before the vararg query. The result passes through
            // applyExtras, unlike findAudiosByPaths.
            return audioInfoDao.findAudioIdsByPaths(*paths.map { it.lowercase(Locale.ENGLISH) }.toTypedArray()).applyExtras()
        }

        override fun deleteByIds(parentPaths: List<String>): Int {
            // The parent folders are lowercased before they reach the DAO, which returns the
            // number of rows it changed.
            return audioInfoDao.deleteByIds(parentPaths.map { it.lowercase(Locale.ENGLISH) })
        }

        override fun getTotalCount(): Int {
            return audioInfoDao.getTotalCount()
        }

        override fun countByFolder(stampBoundary: Long, topLevelFilter: String): Int {
            return audioInfoDao.countByFolder(stampBoundary, topLevelFilter)
        }

        override fun countByFields(
            artistName: String,
            albumName: String,
            folderName: String,
            materialName: String,
            id: String,
        ): Int {
            return audioInfoDao.countByFields(artistName, albumName, folderName, materialName, id)
        }

        override fun queryByFolders(
            stampBoundary: Long,
            topLevelFilter: Boolean,
            vararg id: String
        ): ArrayList<AudioInfo> {
            return audioInfoDao.queryByFolders(stampBoundary, topLevelFilter, *id).applyExtras()
        }

        override fun findByFolderAndPaths(
            stampBoundary: Long,
            vararg parentFolder: String
        ): List<AudioInfo> {
            return audioInfoDao.findByFolderAndPaths(stampBoundary, *parentFolder)
        }

        override fun countByStatusAndFolder(
            i: Int,
            stampBoundary: Long,
            vararg ids: String
        ): Int {
            return audioInfoDao.countByStatusAndFolder(i, System.currentTimeMillis(), *ids)
        }

        override fun findFixMatch(
            path: String,
            stampBoundary: Long,
            sourceTypes: List<Int>,
            idRanges: List<Int>,
            ignoreFolder: List<String>,
            destinationIds: List<Int>
        ): AudioFolderInfo {
            // Only ignoreFolder is lowercased; path and the id lists reach the DAO unchanged.
            return audioInfoDao.findFixMatch(
                path, stampBoundary, sourceTypes, idRanges,
                ignoreFolder.map { it.lowercase(Locale.ENGLISH) }, destinationIds,
            )
        }

        override fun queryRange(
            audioId: Long,
            statusFilter: Int,
            stampBoundary: Long,
            sizeThreshold: Boolean
        ): List<AudioInfo> {
            return audioInfoDao.queryRange(audioId, statusFilter, stampBoundary, sizeThreshold)
        }

        override fun findByPathAndIds(
            path: String,
            statusList: List<Int>
        ): AudioInfo? {
            // The path is lowercased. The song is returned only when enrich confirms that its
            // media still exists.
            return audioInfoDao.findByPathAndIds(path.lowercase(Locale.ENGLISH), statusList).enrich()
        }

        override fun findByFolderFlag(stampBoundary: Long, topLevelFilter: Boolean): List<AudioInfo> {
            return audioInfoDao.findByFolderFlag(stampBoundary, topLevelFilter)
        }

        override fun countNoMediaIn(
            parentFolders: ArrayList<String>,
            whitelistFolder: Boolean,
            minMinutes: Long
        ): Int {
            // Forwarded unchanged; the folders are not lowercased here.
            return audioInfoDao.countNoMediaIn(parentFolders, whitelistFolder, minMinutes)
        }

        override fun countByStatus(i: Int, vararg audioId: String): Int {
            return audioInfoDao.countByStatus(i, *audioId)
        }

        override fun deleteAllAudios() {
            // Deletes rows only. Unlike deleteAudios, it leaves the collection cache and the
            // history rows as they are, and it does not notify pathsListener.
            audioInfoDao.deleteAllAudios()
        }

        override fun queryWithFilters(
            audioId: Long,
            statusFilter: List<String>,
            sortKey: String,
            perPage: Int,
            lyricsBlacklist: List<String>,
            folders: List<String>,
            songStatue: List<Int>,
            sortAscending: Boolean
        ): ArrayList<AudioInfo> {
            // Uses the same count-driven paging as queryOnlyMatched. Above 500, one query runs per
            // 500 counted rows, each given the running offset. Otherwise one query runs with
            // perPage.
            val totalCount = audioInfoDao.countUnfixed()
            if (totalCount > 500) {
                val result = ArrayList<AudioInfo>()
                var offset = 0
                val batchSize = 500
                while (offset < totalCount) {
                    result += audioInfoDao.queryWithFilters(
                        audioId,
                        statusFilter,
                        sortKey,
                        offset,
                        lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) },
                        folders,
                        songStatue,
                        sortAscending,
                    )
                    offset += batchSize
                }
                return result.applyExtras()
            } else {
                return audioInfoDao.queryWithFilters(
                    audioId, statusFilter, sortKey, perPage,
                    lyricsBlacklist.map { it.lowercase(Locale.ENGLISH) }, folders,
                    songStatue, sortAscending,
                ).applyExtras()
            }
        }

        override fun deleteByPaths(vararg ids: String) {
            // The values are forwarded without lowercasing.
            audioInfoDao.deleteByPaths(*ids)
        }

        override fun findAllWithFix(): List<AudioInfo> {
            return audioInfoDao.findAllWithFix()
        }

        override fun queryPathsInFolder(stampBoundary: Long, topLevelFilter: Boolean): List<app.audio.model.AudioWithPlayCountInfo> {
            return audioInfoDao.queryPathsInFolder(stampBoundary, topLevelFilter)
        }
    }

    /**
     * Forwards every LyricsInfoDao call to the lyrics DAO. Only resetFixStatus adds anything, by
     * running a shared statement through runStatement.
     */
    class LyricsInfoDelegate : LyricsInfoDao {
        override fun countHistory(minDurationSec: Int): Int {
            return lyricsInfoDao.countHistory(minDurationSec)
        }

        override fun deleteByAudioIds(vararg audioId: String) {
            return lyricsInfoDao.deleteByAudioIds(*audioId)
        }

        override fun clearAudioIds(vararg audioId: String) {
            return lyricsInfoDao.clearAudioIds(*audioId)
        }

        override fun updatePlayCount(i: Int, vararg audioId: String) {
            return lyricsInfoDao.updatePlayCount(i, *audioId)
        }

        override fun getAllAudioIds(): List<String> {
            return lyricsInfoDao.getAllAudioIds()
        }

        override fun deleteByAudioId(audioId: String) {
            return lyricsInfoDao.deleteByAudioId(audioId)
        }

        override fun findLyricsInfo(audioId: String): AudioLyricsInfo? {
            return lyricsInfoDao.findLyricsInfo(audioId)
        }

        override fun removeByAudioIds(vararg audioId: String) {
            lyricsInfoDao.removeByAudioIds(*audioId)
        }

        override fun updatePlayTime(audioPrompt: Long, audioId: String) {
            lyricsInfoDao.updatePlayTime(audioPrompt, audioId)
        }

        override fun clearAll() {
            lyricsInfoDao.clearAll()
        }

        /** Every lyrics row loses its fixed lyrics (LyricsFixPathReset). */
        fun resetFixStatus() = runStatement(app.audio.dao.LyricsFixPathReset(MediaDatabase.instance))

        override fun insertLyricsInfo(crossRef: AudioLyricsInfo): Long {
            return lyricsInfoDao.insertLyricsInfo(crossRef)
        }
    }

    /**
     * Forwards the FixAudioDao calls to the fix DAO. getLyricsById reads through
     * lyricsInfoDelegate instead. getIds turns the fixed rows into a set, so an audioId that
     * appears in several rows is listed once.
     */
    class AudioFixDelegate : FixAudioDao {
        /** Drops every stored match (FixAudioInfoClearer: fix_audio_info). */
        fun clearAll() = runStatement(app.audio.dao.FixAudioInfoClearer(MediaDatabase.instance))

        /** The lyrics row of a local song (lyrics_info), or null. */
        fun getLyricsById(audioId: String): AudioLyricsInfo? = lyricsInfoDelegate.findLyricsInfo(audioId)

        /** Stores the md5 of a fixed song (updateFixMatch runs fix_audio_info's md5 update). */
        fun updateMd5(audioId: String, md5: String) = updateFixMatch(audioId, md5)

        /** The ids of the songs that have stored fix matches. */
        fun getIds(): Set<String> = fixDao.getFixedAudioInfos().map { it.audioId }.toSet()

        override fun getFixedAudioInfos(): List<FixAudioInfo> {
            return fixDao.getFixedAudioInfos()
        }

        override fun countFixed(): Int {
            return fixDao.countFixed()
        }

        override fun updateFixMatch(audioId: String, md5: String) {
            fixDao.updateFixMatch(audioId, md5)
        }

        override fun deleteByIds(vararg audioId: String): Int {
            return fixDao.deleteByIds(*audioId)
        }

        override fun findFixByAudioId(parentId: String): List<FixAudioInfo> {
            return fixDao.findFixByAudioId(parentId)
        }

        override fun insertFixedAudios(fixAudioInfo: List<FixAudioInfo>) {
            fixDao.insertFixedAudios(fixAudioInfo)
        }
    }

    class AudioHistoryDelegate : AudioHistoryDao {
        /** The song's play history row, or null when it was never played. */
        fun getHistory(audioId: String): AudioHistoryInfo? = findByKey(audioId)

        /**
         * After the delete, the history cache is rebuilt, so applyExtras stops attaching history
         * for the removed ids. The DAO's deleted-row count is returned.
         */
        override fun deleteByIds(vararg audioIds: String): Int {
            val i = audioHistoryDao.deleteByIds(*audioIds)
            reloadEntryMap()
            return i
        }

        override fun insert(vararg historyVideo: AudioCompleteHistoryInfo) {
            // Unlike deleteByIds and updateItems, this does not rebuild entryMap, so a newly
            // inserted row reaches the cache only at the next reload.
            return audioHistoryDao.insert(*historyVideo)
        }

        override fun findById(videoId: String): AudioCompleteHistoryInfo? {
            return audioHistoryDao.findById(videoId)
        }

        override fun updateEntries(vararg historyVideo: AudioWeekCompleteHistoryInfo) {
            return audioHistoryDao.updateEntries(*historyVideo)
        }

        override fun findByKey(videoId: String): AudioHistoryInfo? {
            return audioHistoryDao.findByKey(videoId)
        }

        override fun updateItems(vararg historyVideo: AudioHistoryInfo) {
            // reloadEntryMap calls the DAO's updateItems directly, not this method, so the reload
            // does not come back here.
            audioHistoryDao.updateItems(*historyVideo)
            reloadEntryMap()
        }

        override fun listPage(i: Int, i2: Int): List<AudioHistoryInfo> {
            return audioHistoryDao.listPage(i, i2)
        }

        override fun deleteBefore(minDurationSec: Long) {
            audioHistoryDao.deleteBefore(minDurationSec)
        }

        override fun remove(vararg historyVideo: AudioHistoryInfo) {
            reloadEntryMap()
            audioHistoryDao.remove(*historyVideo)
        }
    }

    /**
     * Only findAll is implemented, and it forwards to the database's mp3ConvertDao.
     */
    class VideoDelegate : Mp3ConvertDao {
        override fun findAll(): List<Mp3ConvertInfo> {
            return mp3ConvertDao.findAll()
        }
    }

    class OnlineLyricsDelegate : OnlineLyricsDao {
        /** The lyrics row of an online song (online_audio_lyrics_info), or null. */
        fun getOnlineLyrics(audioId: String): OnLineAudioLyricsInfo? = findLyricsByAudioId(audioId)

        override fun deleteLyricsByIds(vararg audioId: String): Int {
            return onlineLyricsDao.deleteLyricsByIds(*audioId)
        }

        override fun getLatestLyrics(): OnLineAudioLyricsInfo? {
            return onlineLyricsDao.getLatestLyrics()
        }

        override fun insertLyrics(lyrics: OnLineAudioLyricsInfo): Long {
            // keep at most about 1000 entries: drop the latest one together with its file
            if (countLyrics() > 1000) {
                val last = getLatestLyrics()
                if (last != null) {
                    // A null lyricsPath skips the file step. Wrapping the delete in runCatching
                    // means a failed file delete still leads to deleting the row.
                    runCatching {
                        val file = last.lyricsPath?.let { File(it) }
                        file?.delete()
                    }
                    // The count is checked before the insert. For example, with 1001 rows one row
                    // is dropped and one is added, leaving 1001 rows.
                    deleteLyricsByIds(last.audioId)
                }
            }
            return onlineLyricsDao.insertLyrics(lyrics)
        }

        override fun deleteLyrics(vararg audioId: String) {
            onlineLyricsDao.deleteLyrics(*audioId)
        }

        override fun findLyricsByAudioId(audioId: String): OnLineAudioLyricsInfo? {
            return onlineLyricsDao.findLyricsByAudioId(audioId)
        }

        override fun deleteLyricsFor(audioId: String) {
            onlineLyricsDao.deleteLyricsFor(audioId)
        }

        override fun countLyrics(): Int {
            return onlineLyricsDao.countLyrics()
        }

        override fun updateLyricsOffset(offset: Long, str: String) {
            onlineLyricsDao.updateLyricsOffset(offset, str)
        }

        override fun updateLyricsStatus(lyricsId: Int, vararg audioId: String) {
            onlineLyricsDao.updateLyricsStatus(lyricsId, *audioId)
        }
    }

    // Attaches collection and history data; entries whose media is gone are removed and reported.
    private fun List<AudioInfo>.applyExtras(): ArrayList<AudioInfo> {
        // Both caches must exist before the loop reads them. The !! on entryMap below depends on
        // reloadEntryMap having assigned it.
        if (PlaylistManager.getAudioCollectionCache() == null) PlaylistManager.initAudioCollectionCache()
        if (entryMap == null) reloadEntryMap()
        val deleted = ArrayList<AudioInfo>()
        val valid = ArrayList<AudioInfo>()
        for (info in this) {
            // A row with a null path is skipped entirely: it is neither returned nor deleted.
            val path = info.path ?: continue
            // A document URI is dropped only when toReadableDocument returns a document that doesn't
            // exist. A null result keeps the entry.
            if (path.isDocumentUri()) {
                val doc = path.toReadableDocument()
                if (doc != null && !doc.exists()) {
                    deleted.add(info)
                    continue
                }
            } else {
                val file = File(path)
                if (!path.startsWith("content://") &&
                    !StoragePathFinder.isHttpUrl(path) && !StoragePathFinder.isExistingFile(file)) {
                    deleted.add(info)
                    continue
                }
            }
            // The collection data is null when the cache has no entry for this audioId.
            info.collectionInfo = PlaylistManager.getAudioCollectionCache()?.get(info.audioId)
            // entryMap holds only the newest 200 history rows, so a song played longer ago gets
            // null extraInfo.
            info.extraInfo = entryMap!![info.audioId]
            valid.add(info)
        }
        if (deleted.size > 0) {
            // The rows are deleted through the DAO directly, not through deleteAudios. Their
            // collection cache entries and history rows stay, and pathsListener is not called.
            audioInfoDao.deleteAudios(*deleted.toTypedArray())
            audioInfoListener?.invoke(deleted)
        }
        // A new list is returned in the input's order; the receiver list itself is not changed.
        return valid
    }

    private val entryLock = Any()

    // Caches the newest 200 history entries and hands the older ones back to the dao.
    internal fun reloadEntryMap() {
        // The new map is built in full and then assigned in one step, so code reading entryMap
        // sees either the old map or the new one, never a half-filled map.
        synchronized(fileLock) {
            entryMap = LinkedHashMap<String, AudioHistoryInfo>().apply {
                val limit = 200
                audioHistoryDao.listPage(limit, 0).forEach { put(it.audioId, it) }
            }
        }
        // Runs outside the lock, after the new map has been published.
        audioHistoryDao.updateItems(*audioHistoryDao.listPage(Int.MAX_VALUE, 200).toTypedArray())
    }

    /**
     * Null until the first reloadEntryMap call. Keys are audioIds, and the LinkedHashMap keeps the
     * order in which listPage returned the rows.
     */
    internal var entryMap: LinkedHashMap<String, AudioHistoryInfo>? = null

    internal val fileLock = Any()

    /**
     * How the two halves are formed is decided by splitExisting. This function only supplies the
     * lookup, which asks the DAO which of a batch of paths are stored, without lowercasing them.
     */
    fun <T> List<T>.splitByStoredPaths(getPath: (T) -> String): Pair<List<T>, List<T>> {
        return splitExisting(getPath) { paths ->
            audioInfoDao.filterExistingPaths(paths)
        }
    }

    fun validateAudios(
        mediaVideoDataList: List<MediaStoreAudioSource.MediaAudioData>
    ): Pair<List<AudioInfo>, List<MediaStoreAudioSource.MediaAudioData>> {
        // Each MediaStore row is split by its path. Only the first half is turned into new
        // AudioInfo rows; the second half is returned unchanged.
        val (existing, missing) = mediaVideoDataList.splitByStoredPaths { it.path }
        val existingAudios = existing.map { video ->
            val videoPath = video.path
            // Each row gets a new id from AppPreferences.newAudioId(), so calling this twice on
            // the same input gives different ids.
            AudioInfo(AppPreferences.newAudioId()).apply {
                path = videoPath
                mediaId = video.mediaId
                durationTime = video.duration
                val file = File(videoPath)
                parentFolder = file.parentFile.absolutePath
                dateModify = video.dateModify
                size = video.size
                mimeType = video.mimeType
                // The java.io.File built from the path is used for the parent folder, the
                // external-storage test and the hidden flag.
                isExternalSD = StorageUtil.isInExternalRoot(AppContext.getAppContext(), file)
                // The title defaults to the whole path. For example, "/sdcard/Music/a.mp3" becomes
                // "a.mp3" before stripTitleWords is applied. A document URI uses the document's
                // name, which is empty when the document can't be read.
                var titleName = videoPath
                if (videoPath.isDocumentUri()) {
                    titleName = videoPath.toReadableDocument()?.name.orEmpty()
                } else if (videoPath.isNotEmpty() && videoPath.contains("/")) {
                    titleName = titleName.substring(titleName.lastIndexOf("/") + 1)
                }
                title = MediaInfoFactory.stripTitleWords(titleName)
                artist = MediaInfoFactory.stripTitleWords(video.artist)
                artistId = video.artistId
                album = MediaInfoFactory.stripTitleWords(video.album)
                albumId = video.albumId
                // java.io.File.isHidden is true on Android for a name that starts with a dot.
                isHidden = if (file.isHidden) 1 else 0
            }
        }
        return Pair(existingAudios, missing)
    }

    private fun List<MediaScanner.MediaDocumentFileFolder>.validateDocumentBatches(): ArrayList<AudioInfo> {
        val currentAudios = ArrayList<AudioInfo>()
        for (g in this) {
            // Two splits are applied in a row. The first uses the URI string. The second runs on
            // the first half of the first split and uses the document name, or the URI string for
            // a non-document URI. Only the first half of the second split is kept.
            val (existing) = g.mediaFiles.splitByStoredPaths { it.uri.toString() }.first.splitByStoredPaths { file ->
                val uriString = file.uri.toString()
                if (uriString.isDocumentUri()) {
                    uriString.toReadableDocument()?.name.orEmpty()
                } else {
                    uriString
                }
            }
            val audios = ArrayList<AudioInfo>()
            for (o in existing) {
                // MediaInfoFactory.createAudioInfo builds each row, with null as its second
                // argument.
                audios.add(MediaInfoFactory.createAudioInfo(o, null))
            }
            // keep only files that are not stored yet under the same folder and title
            val toInsert = ArrayList<AudioInfo>()
            for (o in audios) {
                val parent = o.parentFolder.orEmpty()
                val t = o.title.orEmpty()
                // This runs one query per song, with the folder and title passed as they are. This
                // differs from the delegate's findByPathAndName, which lowercases the folder.
                val f = audioInfoDao.findByPathAndName(parent, t)
                if (f == null) {
                    toInsert.add(o)
                }
            }
            currentAudios.addAll(toInsert)
        }
        return currentAudios
    }

    private fun List<MediaScanner.MediaFileFolder>.validateFiles(): ArrayList<AudioInfo> {
        val currentAudios = ArrayList<AudioInfo>()
        for (g in this) {
            // Only the first half of the split is turned into rows; the second half is discarded.
            val (existing, _) = g.mediaFiles.splitByStoredPaths { it.path }
            val toInsert = existing.map { file ->
                val path = file.path
                // Same naming rule as validateAudios: the document's name for document URIs,
                // otherwise the text after the last "/", otherwise the whole path.
                val name = if (path.isDocumentUri()) {
                    path.toReadableDocument()?.name.orEmpty()
                } else if (path.isNotEmpty() && path.contains("/")) {
                    path.substring(path.lastIndexOf("/") + 1)
                } else {
                    path
                }
                AudioInfo(AppPreferences.newAudioId()).apply {
                    this.path = path
                    // java.io.File.length() and lastModified() both return 0 for a file that does
                    // not exist.
                    size = file.length()
                    title = MediaInfoFactory.stripTitleWords(name)
                    dateModify = file.lastModified()
                    parentFolder = file.parentFile.absolutePath
                    isExternalSD = StorageUtil.isInExternalRoot(AppContext.getAppContext(), file)
                    // A file is hidden when its folder is flagged as hidden or the file itself is
                    // hidden.
                    isHidden = if (g.hidden || file.isHidden) 1 else 0
                }
            }
            currentAudios.addAll(toInsert)
        }
        return currentAudios
    }

    /** The songs of these scanned folders that are not stored yet. */
    fun scanFileAudioInfos(folders: List<MediaScanner.MediaFileFolder>): ArrayList<AudioInfo> = folders.validateFiles()

    /** The songs of these document folders that are not stored yet under the same folder and title. */
    fun collectAudioInfos(folders: List<MediaScanner.MediaDocumentFileFolder>): ArrayList<AudioInfo> =
        folders.validateDocumentBatches()

    /**
     * The MediaStore rows as songs: first the new ones (validateAudios), then the stored rows of
     * the paths already known, each taking the MediaStore id of its row (to be written back).
     */
    fun buildMediaAudioInfos(
        mediaAudios: List<MediaStoreAudioSource.MediaAudioData>
    ): Pair<List<AudioInfo>, List<AudioInfo>> {
        // newAudios are the fresh rows from validateAudios, and known is its second, untouched
        // half.
        val (newAudios, known) = validateAudios(mediaAudios)
        val stored = ArrayList<AudioInfo>()
        for (chunk in known.chunked(20)) {
            // Each group of MediaStore rows produced by chunked(20) is looked up with one query,
            // using lowercased paths.
            val rows = audioInfoDao.findAudioIdsByPaths(*chunk.map { it.path.lowercase(Locale.ENGLISH) }.toTypedArray())
            for (row in rows) {
                // The stored path is matched back to its MediaStore row ignoring case, which
                // agrees with the lowercased lookup. A stored row with no match is skipped.
                val media = chunk.firstOrNull { it.path.equals(row.path, ignoreCase = true) } ?: continue
                // A row is collected only when MediaStore has an id and that id differs from the
                // stored one. For example, a stored 7 against a MediaStore 9 becomes 9 and is
                // returned; a null or equal id leaves the row out.
                if (media.mediaId != null && media.mediaId != row.mediaId) {
                    row.mediaId = media.mediaId
                    stored.add(row)
                }
            }
        }
        return Pair(newAudios, stored)
    }

    /** Reads every stored song again: rows whose media is gone are dropped and reported (applyExtras). */
    fun removeMissingAudios() {
        // The result is discarded; the call is made only so that applyExtras deletes the rows
        // whose media is gone and reports them through audioInfoListener.
        audioInfoDao.findByFolderFlag(Long.MAX_VALUE, true).applyExtras()
    }

    /** The song if its media still exists (see enrich), else null. */
    fun firstAudioInfo(info: AudioInfo?): AudioInfo? = info.enrich()

    fun AudioInfo?.enrich(): AudioInfo? {
        if (this == null) return null
        // Returns null for a null input, for a song with a null path, and for a song whose media
        // is missing, which is then also deleted.
        return listOf(this).applyExtras().firstOrNull()
    }
}
