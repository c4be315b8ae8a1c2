package app.music.ui

import app.compose.getLocalizedString
import app.config5.HeaderStore
import datamanager.AudioDataManager
import app.dallezo.AppPrefs
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import app.util5.HashUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FixAllCoroutine(private val dorreRixViewModel: DorreRixViewModel) {
    /**
     * Order matters: every entry is marked status 2, fixes are applied, records are saved, and
     * only then the count and UI are updated on the main thread. Per-song "fix" events are
     * reported last.
     */
    suspend fun fixAll() {
        for (item in dorreRixViewModel.fixList) {
            item.uiAudioInfo.audioInfo.dorreRixStatus = 2
        }
        val fixList = ArrayList<AudioInfo>()
        for (item in dorreRixViewModel.fixList) {
            fixList.add(applyFix(item.fixAudioInfo, item.uiAudioInfo.audioInfo))
        }
        AudioDataManager.updateAudioInfo(*fixList.toTypedArray())
        // The queue re-reads the fixed songs so the player shows their new tags.
        val playIds = fixList.map { it.audioId }.toTypedArray()
        MusicController.refreshAudios(*playIds)
        withContext(Dispatchers.Main) {
            // The stored count grows by the size of fixList, not by fixCount. For example, 10
            // stored plus 3 entries gives 13, which is also sent as the "fix_user" header.
            val dorreRixCount = AppPrefs.fixedSongCount + dorreRixViewModel.fixList.size
            AppPrefs.fixedSongCount = dorreRixCount
            HeaderStore.putHeader("fix_user", "$dorreRixCount")
            AudioDataManager.refresh()
            dorreRixViewModel.isLoading.value = false
            getLocalizedString(R.string.toast_fix_all_completed).toast(true)
            if (dorreRixViewModel.fixCount.value > 0) {
                AnalyticsEvents.reportEvent("fix_all", dorreRixViewModel.fixCount.value.toString())
            }
            dorreRixViewModel.isDone.value = false
        }
        fixList.forEach {
            // An empty stored md5 falls back to hashing the file. A failing hash reports a null
            // md5 instead of stopping the loop.
            val md5 = try {
                it.md5.ifEmpty { HashUtils.md5FilePath(it.path) }
            } catch (e: Throwable) {
                null
            }
            AnalyticsEvents.reportEvent("fix", md5 = md5)
        }
    }
}
