/*
 * Deletes a batch of audio entries and then refreshes dependent state. Online, sync and
 * convert-video keys are skipped. Video keys become VideoInfo records deleted through the video
 * manager, and the rest go to the audio repository. The combined result reaches the callback on
 * the main dispatcher before the follow-up work runs: sync cleanup, folder-list updates, change
 * notifications, pair rebuilding, a removal event and a report.
 */
package app.datamanager

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.ads.createAction
import app.ignorepath.AppPreferences
import app.media2.isConvertVideoKey
import app.media2.isOnlineKey
import app.media2.isSyncKey
import app.media2.isVideoKey
import app.media2.removeVideoPrefix
import app.util.AppScopes as AppScope
import app.log.FileUtils as FileUtil
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.deleteAudioTask(
    audioInfos: Array<AudioInfo>,
    fragmentActivity: FragmentActivity,
    start: Long,
    callback: (Boolean) -> Unit
) {
    val finalAudios = mutableListOf<AudioInfo>()
    val finalVideos = mutableListOf<VideoInfo>()
    audioInfos.forEach {
        // These key kinds are never passed to either delete call, but they still take part in the
        // later refresh, notification and event steps.
        if (it.audioId.isOnlineKey() || it.audioId.isSyncKey() || it.audioId.isConvertVideoKey()) {
            return@forEach
        }
        if (it.audioId.isVideoKey()) {
            // The video prefix is stripped so the record carries the bare video id; path and
            // parent folder are copied over.
            finalVideos.add(VideoInfo(it.audioId.removeVideoPrefix()).apply {
                path = it.path
                parentFolder = it.parentFolder
            })
        } else {
            finalAudios.add(it)
        }
    }
    val audioDeleteResult =
        if (finalAudios.isEmpty()) true
        else AudioDataManager.audioRepo.delete(fragmentActivity, *finalAudios.toTypedArray())
    val videoDeleteResult =
        if (finalVideos.isEmpty()) true
        else VideoDataManager.deleteSuspend(fragmentActivity, *finalVideos.toTypedArray())
    withContext(Dispatchers.Main) {
        // True only if both sides succeeded; with nothing deletable both defaults make it true.
        callback(audioDeleteResult && videoDeleteResult)
    }
    // This follow-up depends only on the audio result, so it runs even when video deletion failed,
    // and it uses every passed id, including skipped ones.
    if (audioDeleteResult) {
        val delIds = audioInfos.map {
            it.audioId
        }.toTypedArray()
        AudioDataManager.queryAudioByIds(*delIds)
        AppScope.get().launch {
            deleteSyncCoroutine1(delIds, audioInfos)
        }
    }
    val parentFolders = audioInfos.map {
        it.parentFolder ?: ""
    }.toSet()
    AppScope.get().launch {
        ListViewModel2(parentFolders)
    }
    val refreshAudio = mutableListOf<AudioInfo>()
    audioInfos.forEach {
        // For example, an ordinary audio whose file is gone lands in the refresh list, while one
        // whose file still exists is left out.
        if (it.audioId.isOnlineKey() || it.audioId.isSyncKey()) {
            refreshAudio.add(it)
            return@forEach
        }
        // files still on disk (and not converted from a video) need no refresh
        val path = it.path
        if (!TextUtils.isEmpty(path) && FileUtil.isFileExist(path) && !it.audioId.isConvertVideoKey()) {
            return@forEach
        }
        refreshAudio.add(it)
    }
    AudioDataManager.notifyAudioChanged(*refreshAudio.toTypedArray())
    // Pairs are rebuilt only when the pairs LiveData's e() check returns true.
    if (AudioDataManager.getPairsLiveData().e()) {
        AppScope.get().launch {
            asyncMp3ConvertAudioInfoTask()
        }
    }
    // Event code 3 carries every requested id, not only the ones actually deleted.
    AudioDataManager.liveData.postValue(Pair(3, audioInfos.map {
        it.audioId
    }.toTypedArray()))
    createAction("xmedia_data_action").apply {
        add("act", "delete")
        add("used_time", (System.currentTimeMillis() - start).toString())
        add("count", audioInfos.size.toString())
        add("type", "audio")
        send(AppPreferences.reportConfig())
    }
}
