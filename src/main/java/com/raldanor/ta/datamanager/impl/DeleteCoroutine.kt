/*
 * Deletes audio entries through the audio or video repository and reports the combined result to
 * the callback on the main thread. It then updates cached state: removed marks and playlist sync,
 * folder refreshes, deletion notices, a change event and a stat report. Several of these steps run
 * on the app scope without being awaited.
 */
package com.raldanor.ta.datamanager.impl

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import fk.AudioConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mo.StatReporter
import app.util.AppScopes as AppCoroutineScopes
import app.util.SettingsStore as AppSettings
import wj.FolderDataManager

suspend fun deleteCoroutine(
    infos: Array<out AudioInfo>,
    activity: FragmentActivity,
    startTime: Long,
    callbackFunction: ((Boolean) -> Unit)?
) {
    val audios = ArrayList<AudioInfo>()
    val videos = ArrayList<VideoInfo>()
    infos.forEach {
        // Online and sync entries reach neither repository; video audios become VideoInfo with the
        // converted id, path and folder.
        if (!it.isOnlineAudio() && !it.isSyncAudio()) {
            if (it.isVideoAudio()) {
                videos.add(VideoInfo(AudioConverter.toVideoId(it.id))
                    .apply {
                        path = it.path
                        parentFolder = it.parentFolder
                    })
            } else {
                audios.add(it)
            }
        }
    }
    // An empty list counts as success, so a batch of only videos still reports true when the video
    // delete succeeds.
    val audioSuc = audios.isEmpty()
            || AudioDataManager.audioRepository.delete(activity, *audios.toTypedArray())
    val videoSuc = videos.isEmpty()
            || VideoDataManager.instance.delete(activity, *videos.toTypedArray())
    withContext(Dispatchers.Main) {
        deleteCallbackCoroutine(callbackFunction, audioSuc, videoSuc)
    }

    if (audioSuc) {
        // These ids cover every info, including the online, sync and video entries skipped above.
        val ids = Array<String>(infos.size) { infos[it].id }
        AudioDataManager.instance.markAudiosRemoved(*ids)

        AppCoroutineScopes.appScope().launch { deleteSyncCoroutine(ids, infos) }
    }

    // A null parentFolder becomes an empty string; the set drops duplicates.
    val folders = infos.map { it.parentFolder ?: "" }.toSet()
    AppCoroutineScopes.appScope().launch {
        FolderDataManager.updateFolders(folders)
    }

    // Online and synced audios, and local audios whose file is gone
    AudioDataManager.instance.onAudiosDeleted(*infos.filter {
        AudioConverter.isOnlineId(it.id) || AudioConverter.isSyncId(it.id)
                || !(if (TextUtils.isEmpty(it.path)) false else androidx.collection.g_2.b(it.path!!))
    }.toTypedArray())

    // Folders are reloaded only when something observes folderLiveData.
    if (AudioDataManager.folderLiveData.hasObservers()) {
        AppCoroutineScopes.appScope().launch {
            FolderDataManager.reloadFolders()
        }
    }

    AudioDataManager.instance.audioChangeLiveData().postValue(
        Pair(3, Array(infos.size) { infos[it].id })
    )


    StatReporter.event("xmedia_data_action")
        .put("act", "delete")
        .put("used_time", "${System.currentTimeMillis() - startTime}")
        .put("count", "${infos.size}")
        .put("type", "audio")
        .report(AppSettings.isReportEnabled())
}
