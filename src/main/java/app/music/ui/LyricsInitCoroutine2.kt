/*
 * Coroutine body that collects saved lyrics state and, for the view model's current audio only,
 * parses the content and hands the result to the view model.
 */
package app.music.ui

import lyrics.LyricsParser
import lyrics.LyricsSaveData
import lyrics.MusicLyricsSave
import kotlinx.coroutines.CoroutineScope

class LyricsInitCoroutine2(val viewModel: LyricsViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the flow completes or the coroutine is cancelled.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // 监听 composeState，当有新数据时触发回调
        MusicLyricsSave.composeState.collect { musicSaveState ->
            handleLyricUpdate(musicSaveState)
        }
    }

    /**
     * 处理歌词更新
     */
    private suspend fun handleLyricUpdate(musicSaveState: LyricsSaveData?) {
        // Null emissions are skipped, so the view model keeps its current lyrics.
        if (musicSaveState == null) return

        // 只处理当前歌曲的歌词
        if (viewModel.audioId != musicSaveState.audioId) return

        // 解析失败时以 null 更新
        val lyrics = runCatching { LyricsParser.parse(musicSaveState.lyricsContent) }.getOrNull()
        viewModel.updateLyric(0, lyrics)
    }
}
