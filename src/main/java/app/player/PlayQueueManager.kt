/*
 * Keeps two views of the same songs in step: the main list `queue`, and a `PlayQueue` play order
 * keyed by each item's path hash code. Each mutating method updates both views. It then writes the
 * queue's ids to preferences and persists the queue on an IO coroutine. nextPlayInfo picks the
 * next track by loop mode, using main-list order for modes 1 and 2 and the play order for mode 3.
 * The companion holds the lazy singleton and rebuilds the last list from the stored ids.
 */
package app.player

import androidx.compose.runtime.mutableStateOf
import datamanager.AudioDataManager
import app.intent2.toMusicPlayInfo
import app.music.MusicController
import app.music.MusicPreferences
import app.playback.AudioCoroutine
import app.playback.PlayQueue
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayQueueManager {

    companion object {
        /**
         * JvmName is needed because the default getter name would clash with the explicit
         * getInstance() on the JVM.
         */
        @get:JvmName("lazyInstance")
        val instance by lazy { PlayQueueManager() }

        fun getInstance(): PlayQueueManager = instance

        fun getPlayMode(): Int {
            return MusicPreferences.loopMode.toInt()
        }

        /**
         * Renamed for the same reason: its default getter would clash with getPlayMode().
         */
        @get:JvmName("playModeValue")
        val playMode: Int
            get() = getPlayMode()

        // 保存最后一次播放的歌单id
        suspend fun saveLastPlayListIds(result: List<MusicPlayInfo>): Result<Unit> {
            // runCatching turns any exception into a failed Result instead of throwing.
            return withContext(Dispatchers.IO) {
                @Suppress("NAME_SHADOWING")
                runCatching {
                    // In this case nothing is written, and the previously stored ids are kept.
                    if (MusicController.hasRoomInfo() || MusicController.skipCheck) {
                        return@runCatching
                    }
                    val result = result.filterNot { it.isWidgetMusic() }
                    // An empty list leaves the old value in place. A null id becomes an empty
                    // segment, so ids a, null, b give "a,,b", and loadLastPlayList drops that
                    // segment.
                    if (result.isNotEmpty()) {
                        val value = result.joinToString(",") {
                            it.id ?: ""
                        }
                        MusicPreferences.lastPlayListIds = value
                    }
                }
            }
        }


        // 从存储中恢复上一次歌单
        fun loadLastPlayList(): List<MusicPlayInfo> {
            val value = MusicPreferences.lastPlayListIds
            val ids = value.split(",").filter { it.isNotEmpty() }
            // Entries whose file is no longer on disk are dropped.
            val allAudio = AudioDataManager.queryFiles(ids, true).filter { File(it.path ?: "").exists() }
            // The result is re-sorted by each id's position in the stored string, so a stored
            // "b,a" yields b before a.
            return allAudio.map {
                it.toMusicPlayInfo()
            }.sortedWith { o1, o2 ->
                ids.indexOf(o1.id).compareTo(ids.indexOf(o2.id))
            }
        }
    }

    private val queueState by lazy { mutableStateOf<List<MusicPlayInfo>>(emptyList()) }

    var queue: ArrayList<MusicPlayInfo> = arrayListOf() // 主列表
    /**
     * Holds path hash codes rather than items, so nextPlayInfo maps a chosen hash back to an item
     * in `queue`.
     */
    private val playQueue = PlayQueue()// 播放专用列表

    /**
     * The play order, by path hash (see PlayQueue).
     */
    internal val pathHashes: PlayQueue
        get() = playQueue

    /**
     * Saves the queue's ids and, when shuffled, the play order.
     */
    suspend fun persist() {
        // Runs in the caller's coroutine against the live queue, unlike persistQueue, which
        // snapshots it first.
        PersistQueueCoroutine(this, false)
    }


    /**
     * 将歌单插入到指定项后面
     */
    suspend fun insertQueueItems(
        startIndex: MusicPlayInfo?,
        list: List<MusicPlayInfo>,
        replace: Boolean
    ) {
        // 删除歌单里重复的数据
        val iterator = queue.iterator()
        // Every existing entry whose id is in the incoming list is removed, so inserted songs
        // appear only at their new position.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (list.any { it.id == item.id }) {
                iterator.remove()
            }
        }
        // Without replace the songs are appended. For example, with queue [A,B,C], anchor A, and
        // list [D], the result is [A,D,B,C].
        val fromIndex = if (replace) this.indexOfInfo(startIndex) else -1
        if (fromIndex >= 0) queue.addAll(
            (fromIndex + 1).coerceAtMost(queue.size),
            list
        ) else queue.addAll(list)

        // A missing anchor, or no replace, passes -1L to insertAfter.
        var info = -1L
        if (replace && startIndex != null) {
            info = startIndex.path?.hashCode()?.toLong() ?: -1L
        }

        playQueue.insertAfter(info, list.map { it.path.hashCode().toLong() })

        // Runs after both lists are updated, so the saved ids include the inserted songs.
        PlayQueueManager.saveLastPlayListIds(queue)
        persistQueue(false)
    }

    /**
     * 替换整个播放列表，shuffle为true时播放队列按idx排序
     */
    fun setAudioList(audioList: List<MusicPlayInfo>, shuffle: Boolean) {
        // Copying the input means later changes to the caller's list do not alter the queue.
        queue = ArrayList(audioList)
        if (shuffle) {
            playQueue.initQueue(ArrayList(audioList.sortedBy {
                it.idx
            }.map { it.path.hashCode().toLong() }), true)
        } else {
            playQueue.initQueue(ArrayList(audioList.map { it.path.hashCode().toLong() }), false)
        }
        persistQueue(false)
    }

    fun deleteByIds(vararg ids: String) {
        // Hashes are collected before removal, because the lookup needs the items still present.
        // Unknown ids are skipped by mapNotNull.
        val hashCodes = ids.mapNotNull {
            id -> queue.find { it.id == id}?.path?.let {
                it.hashCode().toLong()
            }
        }
        queue.removeAll { ids.contains(it.id) }
        playQueue.removeIds(ArrayList(hashCodes))
        // The snapshot gives the launched save the list as it is now, not as later edits leave it.
        val remaining = ArrayList(queue)
        AudioCoroutine.launchWithLock(EmptyCoroutineContext) {
            PlayQueueManager.saveLastPlayListIds(remaining)
        }
        persistQueue(false)
    }

    fun indexOfInfo(info: MusicPlayInfo?): Int {
        if (info == null) return -1
        return queue.indexOfFirst { it.id == info.id }
    }

    fun nextPlayInfo(musicPlayInfo: MusicPlayInfo?): MusicPlayInfo? {
        val size = queue.size
        if (size == 0) return null
        val indexOf = indexOfInfo(musicPlayInfo)
        // An empty queue yields null, and a current track that is not in the queue falls back to
        // the first item.
        if (indexOf == -1) return queue[0]
        val playMode = getPlayMode()

        // 模式1、2按主列表顺序取下一首，模式3按播放专用列表的顺序取下一首
        if (playMode == 1 || playMode == 2)
            // Wraps around, so the last item is followed by the first.
            return if (indexOf < size - 1) queue[indexOf + 1] else queue[0]
        if (playMode == 3) {
            // musicPlayInfo is non-null here, because indexOfInfo returns -1 for null.
            val path = musicPlayInfo!!.path.hashCode().toLong()

            // Yields -1L when no play order exists, which normally matches no item, so the current
            // track is returned.
            val nextPath: Long = synchronized(playQueue) {
                if (playQueue.queue == null || playQueue.queue!!.size == 0 ||  playQueue.sourceIds == null) {
                    -1L
                } else {
                    val currentIdx = playQueue.queue!!.indexOf(path)
                    when {
                        currentIdx == -1 ->  playQueue.queue!![0]
                        currentIdx < playQueue.queue!!.size - 1 ->  playQueue.queue!![currentIdx + 1]
                        else ->  playQueue.queue!![0]
                    }
                }
            }
            queue.forEach {
                if (it.path.hashCode().toLong() == nextPath) {
                    return it
                }
            }
        }
        // Reached for other modes, or when no item matches the chosen hash.
        return musicPlayInfo
    }

    fun persistQueue(replace: Boolean): Job {
        val self = this
        // The copy is taken on the calling thread before the IO coroutine starts, so the persisted
        // items reflect this moment.
        val items = queue.toList()
        return MainScope().launch(Dispatchers.IO) {
            PersistQueueCoroutine(self, replace, items)
        }
    }

}
