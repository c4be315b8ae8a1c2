package app.music.ui

import app.audio.model.FixAudioInfo
import util.CollectionUtils
import app.compose.getLocalizedString
import app.config5.HeaderStore
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.dallezo.AppPrefs
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dorreRixCoroutine(
    audioInfoRef: Ref.ObjectRef<AudioInfo>,
    data: FixAudioInfo,
    viewModel: DorreRixViewModel,
    uiAudioInfo: UIAudioInfo,
    audioFixData: AudioFixData
) {
    // The fixed record is written back to audioInfoRef; the analytics below read its md5 after
    // applyFix.
    val audioInfo = audioInfoRef.element
    audioInfo.dorreRixStatus = 2
    CollectionUtils.applyFix(data, audioInfo)
    audioInfoRef.element = audioInfo
    // Deletion runs on the caller's dispatcher; only the list and preference updates switch to
    // Main.
    AudioDataManager.deleteAudioInfo(audioInfoRef.element)
    MusicController.deleteAudio(audioInfoRef.element.audioId)
    withContext(Dispatchers.Main) {
        try {
            // Removal failures are swallowed so the counter, cache clear and toast still run.
            viewModel.fixList.remove(audioFixData)
        } catch (_: Throwable) {
        }
        val fixCount = AppPrefs.getFixedSongCount2() + 1
        AppPrefs.setFixedSongCount(fixCount)
        HeaderStore.putHeader("fix_user", fixCount.toString())
        AudioDataManager.clearCache()
        toast(getLocalizedString(R.string.successfully_fixed), true)
        // Notifications and the red dot are re-enabled only once the last pending fix is done.
        if (viewModel.fixList.isEmpty()) {
            PlayerUiState.setNotifyEnabled(true)
            AppPrefs.setShowFixRedDot(true)
        }
    }
    viewModel.isBusy = false
    viewModel.isLoading.value = false
    // Lyrics count as fixed only when non-null and non-empty.
    val hasLyrics = if (data.lyrics?.isNotEmpty() == true) "1" else "0"
    AnalyticsEvents.logFixEvent(
        "fix_page_fix",
        bitrate = null,
        songName = uiAudioInfo.getName(),
        singerName = uiAudioInfo.getArtist(),
        newSongName = data.songName,
        newSingerName = data.singerName,
        md5 = audioInfoRef.element.md5,
        lyricsFix = hasLyrics,
        size = null,
        duration = null,
        costSecond = null
    )
    AnalyticsEvents.logFixEvent(
        "fix",
        null,
        null,
        null,
        null,
        null,
        audioInfoRef.element.md5,
        hasLyrics,
        null,
        null,
        null
    )
}
