/*
 * Keeps the play order of a list of track ids, either in source order or shuffled, and can persist
 * a shuffled order as indexes into that source list. initQueue has to run first: until it sets
 * queue and sourceIds, insertAfter and removeIds do nothing, and saveOrder needs queue set.
 * saveOrder writes the comma-separated indexes that loadSavedOrder reads back, and initQueue uses
 * them to rebuild the same order over the same source list.
 */
package app.playback

import app.music.MusicPreferences
import com.raldanor.musicplayer.music.service.MusicClient

internal class PlayQueue {

    // 播放顺序
    var shuffled = false
    var queue: ArrayList<Long>? = null
    var sourceIds: MutableList<Long>? = null

    companion object {

        fun loadSavedOrder(): MutableList<Int> {
            // Empty pieces are dropped, so an unset value gives an empty list; a piece that is not
            // an integer makes toInt throw.
            return MusicPreferences.lastRandomPlayListIndexes
                .split(",")
                .filter { it.isNotEmpty() }
                .map { it.toInt() }
                .toMutableList()
        }
    }

    fun saveOrder(list: List<Long>?) {
        queue?.let { q ->
            list?.let {
                val sourceList = q.toMutableList()
                val targetList = list.toMutableList()
                val index = ArrayList<Int>()
                // Each queued id becomes its position in list, e.g. queue [30,10,20] against list
                // [10,20,30] saves "2,0,1"; ids missing from list are skipped and a duplicate maps
                // to its first position.
                sourceList.forEach { path ->
                    targetList.indexOf(path).let { i ->
                        if (i != -1) {
                            index.add(i)
                        }
                    }
                }
                MusicPreferences.lastRandomPlayListIndexes =
                    index.toMutableList().joinToString(",") { it.toString() }
            }

        }
    }

    @Synchronized
    fun insertAfter(afterId: Long, insertListId: List<Long>) {
        queue?.let { p ->
            sourceIds?.let { s ->
                //先删除，说明替换
                p.removeAll(insertListId)
                // Removal runs before the lookup, so inserted ids move instead of doubling: queue
                // [1,2,3,4], after 2, insert [4,5] gives [1,2,4,5,3]. If afterId is -1, absent, or
                // one of the inserted ids, they go to the end.
                val idx = if (afterId == -1L) -1 else p.indexOf(afterId)
                if (idx >= 0) {
                    val insertIdx = if (idx + 1 > p.size) {
                        p.size
                    } else {
                        idx + 1
                    }
                    p.addAll(insertIdx, insertListId)
                } else {
                    p.addAll(insertListId)
                }
            }
        }
    }

    @Synchronized
    fun initQueue(initIds: ArrayList<Long>, resort: Boolean) {

        // The caller's list object is kept, not copied, so removeIds also removes from it; update
        // passes a fresh copy.
        this.sourceIds = initIds
        queue = ArrayList<Long>().apply {
            if (resort) {
                addAll(initIds)
            } else {
                // A saved order is only used when shuffled is still false on entry; once shuffled,
                // each non-resort call reshuffles.
                if (shuffled || MusicPreferences.lastRandomPlayListIndexes.isEmpty()) {
                    // 乱序
                    shuffled = true
                    addAll(initIds)
                    shuffle()
                    // 当前播放的歌曲放到首位
                    MusicClient.instance.playInfoState.value?.let { info ->
                        val id = info.path.hashCode().toLong()
                        remove(id)
                        add(0, id)
                    }

                } else {
                    // 保存的乱序度
                    shuffled = true
                    // Indexes outside initIds are skipped: source [10,20,30] with saved "2,0,5"
                    // gives [30,10].
                    val savedIndexList = loadSavedOrder()
                    savedIndexList.forEach { idx ->
                        if (idx >= 0 && idx < initIds.size) {
                            add(initIds[idx])
                        }
                    }
                }
            }
        }

    }


    /** Rebuilds the play order from the given path hashes (see [initQueue]). */
    fun update(ids: MutableList<Long>, resort: Boolean) = initQueue(ArrayList(ids), resort)

    @Synchronized
    fun removeIds(ids: ArrayList<Long>) {
        sourceIds?.let { a ->
            queue?.let { s ->
                a.removeAll(ids)
                s.removeAll(ids)
            }
        }
    }
}
