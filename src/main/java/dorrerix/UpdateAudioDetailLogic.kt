/*
 * Loads tag details for audio entries that lack them, one entry at a time through a shared pending
 * list. Entries come from two live data streams collected in the initializer and from the scan
 * callback. handleUpdateAudio either enqueues under the mutex, which also starts the drain, or
 * appends straight to a list that already has entries. processPendingQueue takes the head, passes
 * it with loadDetail to the detail updater, and calls itself until the list is empty. It then
 * clears the list, refreshes the data manager, sends the added-songs push and updates playlist
 * covers.
 */
package dorrerix

import app.playlist.updateCoverFromSongs
import androidx.lifecycle.asFlow
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.compose.getDisplayTitle
import app.compose.logInfoIfEnabled
import app.context.AppContext
import datamanager.AudioDataManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import lyrics.MusicLyricsSave
import lyrics.SaveMusicLyricsTask
import app.media2.MediaInfoFactory
import app.media4.FfmpegInfo
import app.util5.HashUtils

object UpdateAudioDetailLogic {
    private val scope: CoroutineScope by lazy { MainScope() }
    /**
     * The drain runs inside this lock, so a later enqueue waits until the earlier queue is fully
     * processed.
     */
    private val queueMutex = Mutex()


    init {

        MainScope().launch(Dispatchers.IO) {
            AudioDataManager.newAddedAudioLiveData.asFlow().collect {
                // A null emission gives null here, which handleUpdateAudio ignores.
                val unUpdateDetailList = it?.filter { audioInfo -> !audioInfo.isLoadDetail }
                handleUpdateAudio(unUpdateDetailList)
            }
        }

        //首次load时更新audio信息
        MainScope().launch(
            Dispatchers.IO
        ) {
            AudioDataManager.getPreviousAudioLiveData().asFlow().collect {
                // Null or empty emissions are skipped, so collection keeps waiting for real data.
                if (!it.isNullOrEmpty()) {
                    val list = it.filter { audioInfo -> !audioInfo.isLoadDetail }
                    handleUpdateAudio(list)
                    // only the first non-empty emission is handled
                    cancel()
                }
            }
        }
    }

    /**
     * This list is null or empty when no drain is pending; the drain removes from its front and
     * sets it to null when done.
     */
    var pendingAudioList: CopyOnWriteArrayList<AudioInfo>? = null//待刷新详情列表
    var loadedAudioList: CopyOnWriteArrayList<AudioInfo>? = null
    var updatedAudioList: CopyOnWriteArrayList<AudioInfo>? = null

    /** The added songs shown in the new-music push; a click on the push removes its songs. */
    var addedAudios: CopyOnWriteArrayList<AudioInfo>?
        get() = loadedAudioList
        set(value) {
            loadedAudioList = value
        }

    /**
     * Scan callback for newly added songs: they are remembered for the new-music push and queued for
     * their tag details; the push goes out once the queue is drained.
     */
    fun onAudioAdded(list: List<AudioInfo>, count: Int) {
        if (updatedAudioList == null) updatedAudioList = CopyOnWriteArrayList()
        // The count argument is not read; only the list is used.
        updatedAudioList?.addAll(list)
        handleUpdateAudio(list)
    }


    private suspend fun addAudioToQueue(value: List<AudioInfo>) {
        queueMutex.withLock {
            val list = mutableListOf<AudioInfo>()
            value.forEach { audio ->
                val isNotAdded = !audio.isLoadDetail && (pendingAudioList?.contains(audio) != true)
                if (isNotAdded) {
                    list.add(audio)
                }
            }
            // Returning here exits withLock, so the lock is released.
            if (list.isEmpty()) return
            withContext(Dispatchers.Main) {
                if (pendingAudioList == null) pendingAudioList = CopyOnWriteArrayList()
            }
            pendingAudioList?.addAll(list)

            // Any exception from the drain is swallowed here and stops processing of the remaining
            // entries.
            runCatching {
                if (pendingAudioList != null) {
                    processPendingQueue()
                }
            }
        }
    }


    fun handleUpdateAudio(value: List<AudioInfo>?) {
        if (value.isNullOrEmpty()) return
        // The direct append path does not check isLoadDetail. It relies on the running drain,
        // which re-reads the list on each step and so also processes the appended entries.
        if (pendingAudioList.isNullOrEmpty()) {
            scope.launch(Dispatchers.IO) {
                addAudioToQueue(value)
            }
        } else {
            pendingAudioList!!.addAll(value.filter { !(pendingAudioList?.contains(it) ?: false) })
        }

    }


    private suspend fun processPendingQueue() {
        if (pendingAudioList.isNullOrEmpty()) {
            pendingAudioList = null
            val value = AudioDataManager
            value.refresh()
            // The push runs in its own coroutine, so it does not wait for the video sync below.
            scope.launch(Dispatchers.IO) {
                AddedAudioPushHandler().handleAdded()
            }
            // Playlist covers are updated only after any returned sync job finishes.
            value.startVideoListSync()?.join()
            value.playlistLiveData.value?.forEach { playlist ->
                logInfoIfEnabled(
                    "update playlist that audioList size:${playlist.audioList?.size}",
                    "onAdd"
                )
                playlist.updateCoverFromSongs()
                value.observePlaylist(playlist)
            }
            return
        }


        // Entries are processed oldest first.
        val audioInfo = pendingAudioList!!.removeAt(0)
        AudioDataManager.detailUpdater.update(audioInfo, ::loadDetail)
        processPendingQueue()
    }

    suspend fun loadDetail(
        audioInfo: AudioInfo
    ) {
        logInfoIfEnabled(
            "update audio detail:" + audioInfo.getDisplayTitle() + " remain size:${pendingAudioList?.size}",
            "onAdd"
        )

        // Without a path the entry stays unloaded.
        val path = audioInfo.path ?: return
        runCatching {
            // A null read result also leaves isLoadDetail false.
            val info = FfmpegInfo.read(AppContext.getAppContext(), path, null) ?: return@runCatching
            audioInfo.isLoadDetail = true
            audioInfo.title = MediaInfoFactory.stripTitleWords(info.title)
            audioInfo.artist = MediaInfoFactory.stripTitleWords(info.artist)
            audioInfo.album = MediaInfoFactory.stripTitleWords(info.album)
            audioInfo.mimeType = info.format
            // A missing or non-numeric duration becomes 0.
            audioInfo.durationTime = info.duration?.toLongOrNull() ?: 0L
            // A value of 0 or more counts as an embedded cover. A missing value or a failed
            // conversion becomes -1, which means no cover.
            audioInfo.hasEmbeddedCover = (runCatching { info.isExitCover!!.toInt() }.getOrNull() ?: -1) >= 0
            // If hashing fails, the checksum is stored as an empty string.
            audioInfo.md5 = runCatching { HashUtils.md5FilePath(audioInfo.path) }.getOrDefault("")

            // embedded lyrics first, otherwise look in the audio's folder
            var lyric: String? = info.lyrics
            if (lyric.isNullOrEmpty()) {
                lyric = MusicLyricsSave.getLyricsFromAudioFolder(audioInfo, null, false)
            }
            if (!lyric.isNullOrEmpty()) {
                // Lyrics are saved only when either source found a non-empty text.
                withContext(Dispatchers.IO) { SaveMusicLyricsTask(audioInfo.id, lyric, false, false)() }
            }
        }
    }

}
