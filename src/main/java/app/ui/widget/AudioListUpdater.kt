/*
 * Applies one batch of added and removed AudioInfo entries to the view model's playQueue and to
 * MusicController. When viewModel.dalleZo is set, entries are matched by md5: both lists are
 * deduplicated, additions are also limited by the configured duration, and the md5s of removed and
 * added entries go into the view model's record sets. Otherwise, additions are matched by id. The
 * queue is changed first. The controller is then told to remove the same audioIds and to take only
 * the newly built play infos.
 */
package app.ui.widget

import app.config.DalleZoConfig
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import convert.toMusicPlayInfo
import app.music.MusicController

class AudioListUpdater(
    val viewModel: PlayingListViewModel
) : (List<AudioInfo>, List<AudioInfo>) -> Unit {

    override fun invoke(adds: List<AudioInfo>, removes: List<AudioInfo>) {
        // Loading is cleared before any filtering, so it ends even when both lists are empty.
        viewModel.isLoading.value = false

        // 去重（一起听歌时按MD5去重）
        var filteredAddList = adds
        val needDedupe = viewModel.dalleZo
        if (needDedupe) {
            filteredAddList = filteredAddList.distinctBy { it.md5 }
        }

        val filteredRemoveList =if (needDedupe) {
            // Entries whose md5 equals currentMd5 are never removed.
            removes.filter { it.md5 != viewModel.currentMd5 }.distinctBy { it.md5 }
        } else {
            removes.filter { it.md5 != viewModel.currentMd5 }
        }


        // 过滤掉时长超过配置的歌曲
        val maxDurationMillis = DalleZoConfig().blockDurationMin.value * 60 * 1000
        val currentList = viewModel.playQueue

        val finalAddList = if (needDedupe) {
            val existingMd5Set = currentList.map { it.md5 }
            // The minutes are converted to milliseconds, so 10 gives 600000. This limit only
            // applies in md5 mode.
            filteredAddList.filter { !existingMd5Set.contains(it.md5) && it.durationTime <= maxDurationMillis }
        } else {
            val existingIdSet = currentList.map { it.id }
            filteredAddList.filter { !existingIdSet.contains(it.audioId) }
        }

        // 一起听歌模式：记录删除和新增的MD5
        if (needDedupe) {
            // 记录被删除的md5（本次删除的）
            val deletedMd5List = filteredRemoveList.map { it.md5 }
            // These sets are added to on every call and are not cleared here, so they build up
            // across batches.
            viewModel.deletedMd5s.addAll(deletedMd5List)

            // 记录被添加的md5
            val addedMd5List = finalAddList.map { it.md5 }
            viewModel.addedMd5s.addAll(addedMd5List)
        }

        // 删除播放队列中在删除列表里的歌曲
        val toRemove = currentList.filter { audio ->
            filteredRemoveList.any { it.audioId == audio.id }
        }
        // Removal matches audioId against the queue's id, whatever mode is active.
        currentList.removeAll(toRemove)

        // 从音乐播放器中移除对应歌曲
        MusicController.removeAudio(*filteredRemoveList.map { it.audioId }.toTypedArray())

        // 追加新增歌曲到播放列表（从后面追加）
        val lastIndex = currentList.size+ 1
        val newSongs = finalAddList.mapIndexed { index, audioInfo ->
            audioInfo.toMusicPlayInfo().apply {
                // For example, if 3 entries remain in the queue, lastIndex is 4, so the new
                // entries get idx 40000, 50000, and so on.
                setIdx((lastIndex + index) * 10000)
            }
        }
        currentList.addAll(newSongs)

        // 更新音乐播放器的播放列表
        MusicController.setPlayList(newSongs, false)
    }
}
