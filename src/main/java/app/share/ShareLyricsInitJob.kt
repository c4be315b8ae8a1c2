/*
 * Loads a song for the share-lyrics screen and fills ShareLyricsViewModel with its title, artist,
 * cover, lyric lines, three starting indices and ordered share targets. The song is looked up in
 * the current play list first, then in AudioDataManager. If neither has it, only the
 * "lyrics_select" report is sent. The cover is read back from state after it is written, and the
 * report goes out last, once shareApps is set.
 */
package app.share

import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import app.intent2.toMusicPlayInfo
import app.lyric.LyricsViewState
import app.music.MusicController
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShareLyricsInitJob(
    private val viewModel: ShareLyricsViewModel,
    private val songId: String,
    private val shareWay: String
) {

    suspend fun run() {
        val musicPlayInfo = withContext(Dispatchers.IO) {
            // The database lookup runs only when no play-list item has this songId.
            MusicController.getPlayList().firstOrNull { it.id == songId } ?: run {
                AudioDataManager.findAudioInfoById(songId)?.toMusicPlayInfo()
            }
        }

        if (musicPlayInfo == null) {
            viewModel.shareLyrics("lyrics_select", shareWay, null, null)
            return
        }

        viewModel.viewState = viewModel.getState().copy(
            songName = musicPlayInfo.title,
            singer = musicPlayInfo.artist,
            cover = musicPlayInfo.cover.removePrefix("customcover")
        )
        val audioLyricsInfo = withContext(Dispatchers.IO) {
            AudioDataManager.queryLyrics(songId)
        }

        withContext(Dispatchers.IO) {
            audioLyricsInfo?.let { PlayingLyricsViewModel.getLocalLyricInfo(it) }
        }?.let { lyricInfo ->

            // Start from the line being played only when this song is the current one
            val index = if (lyricInfo.isLrc && MusicController.getPlayInfoFlow().value?.id == songId) {
                withContext(Dispatchers.IO) {
                    LyricsViewState.LyricIndexSearch.find(
                        lyricInfo.lines,
                        audioLyricsInfo?.lrcOffset ?: 0L,
                        MusicController.getDuration(false)
                    )
                }
            } else {
                // For non-LRC lyrics or a song other than the one playing, selection starts at the
                // first line.
                0
            }

            viewModel.textEvents.clear()
            viewModel.textEvents.addAll(lyricInfo.lines.map { it.content })
            viewModel.intEvents.apply {
                clear()
                // Three consecutive indices pick the initial line window, e.g. index 5 gives 5, 6
                // and 7.
                addAll(arrayOf(index, index+1, index+2))
            }

        }

        val cover=viewModel.getState().cover

        // Blur and colour work run as separate coroutines in viewModelScope, so run continues
        // without waiting for them.
        viewModel.viewModelScope.launch {
            blurCoverCoroutine(cover, viewModel)
        }

        viewModel.viewModelScope.launch {
            mainColorCoroutine(cover, viewModel)
        }


        val availableApps = withContext(Dispatchers.IO) {
            val appList = ShareViewModel.ShareIntents.buildShareTargets(2, null)

            // Only targets with an alias are kept, ordered by the position of that alias in
            // shareLabels.
            appList.filter { !it.alias.isNullOrEmpty() }
                .sortedWith { o1, o2 ->
                    compareNullable(
                        ShareViewModel.ShareIntents.shareLabels.indexOfValue(o1.alias),
                        ShareViewModel.ShareIntents.shareLabels.indexOfValue(o2.alias)
                    )
                }.toMutableList()
                .apply {
                    // The save-image entry is placed first and the More entry last, around the
                    // sorted apps.
                    add(0, ShareAppInfo.ShareAppInfoFactory.createSaveImageAction())
                    add(ShareAppInfo.ShareAppInfoFactory.createMoreAction())
                }
        }

        viewModel.viewState = viewModel.getState().copy(shareApps = availableApps)
        viewModel.shareLyrics("lyrics_select", shareWay, null, null)
    }
}
