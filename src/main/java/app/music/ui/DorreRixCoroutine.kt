/*
 * Applies a fix to a song. The fixed AudioInfo replaces the one in audioInfoRef, so the caller
 * sees it, and is saved and refreshed in the player. On the main thread the fix entry leaves the
 * list, the fixed-song count rises and a toast shows. The busy and loading flags then clear, and
 * two analytics events go out.
 */
package app.music.ui

import app.audio.model.FixAudioInfo
import app.compose.getLocalizedString
import app.config5.HeaderStore
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import app.dallezo.AppPrefs
import app.music.MusicController
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.R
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
    val audioInfo = audioInfoRef.element
    audioInfo.dorreRixStatus = 2
    audioInfoRef.element = applyFix(data, audioInfo)
    // Saving runs on the caller's dispatcher; only the list and preference updates switch to
    // Main. The queue re-reads the fixed song so the player shows its new tags.
    AudioDataManager.updateAudioInfo(audioInfoRef.element)
    MusicController.refreshAudios(audioInfoRef.element.audioId)
    withContext(Dispatchers.Main) {
        try {
            // A failed remove is swallowed, so the counter, toast and notification steps still
            // run.
            viewModel.fixList.remove(audioFixData)
        } catch (_: Throwable) {
        }
        // Example: a stored count of 4 becomes 5, saved and sent as header value "5".
        val fixCount = AppPrefs.getFixedSongCount2() + 1
        AppPrefs.setFixedSongCount(fixCount)
        HeaderStore.putHeader("fix_user", fixCount.toString())
        AudioDataManager.refresh()
        toast(getLocalizedString(R.string.successfully_fixed), true)
        // Only when this fix emptied the list are notifications re-enabled and the red dot set.
        if (viewModel.fixList.isEmpty()) {
            PlayerUiState.setNotifyEnabled(true)
            AppPrefs.setShowFixRedDot(true)
        }
    }
    // These flags clear only after the Main block finishes, because withContext suspends until
    // then.
    viewModel.isBusy = false
    viewModel.isLoading.value = false
    // Null and empty lyrics both count as "0".
    val hasLyrics = if (data.lyrics?.isNotEmpty() == true) "1" else "0"
    AnalyticsEvents.logFixEvent(
        "fix_page_fix",
        fixAction_song_name = data.songName,
        fixAction_singer = data.singerName,
        fixAction_song_md5 = audioInfoRef.element.md5,
        fixAction_lyrics_have = hasLyrics,
    )
    AnalyticsEvents.logFixEvent(
        "fix",
        fixAction_song_md5 = audioInfoRef.element.md5,
        fixAction_lyrics_have = hasLyrics,
    )
}
