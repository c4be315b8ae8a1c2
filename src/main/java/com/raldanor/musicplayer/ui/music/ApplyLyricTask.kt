/*
 * Applies a parsed lyrics result to the view model's lyric view state on the caller's thread. It
 * then starts, scrolls or refreshes the lyric view depending on whether the view is showing and
 * started. Finally it reports 1 or 0 through the model's lyrics-change callback.
 */
package com.raldanor.musicplayer.ui.music

import lyrics.LyricsInfo

class ApplyLyricTask(private val lyricData: LyricsInfo?, private val model: LyricsViewModel, private val offset: Long) {

    fun run() {
        // A null or invalid result returns before any state or callback is touched, so whatever
        // lyrics were shown stay as they are.
        lyricData ?: return
        if (!lyricData.isValid()) {
            return
        }
        val lyricViewState = model.getLyricViewState()
        lyricViewState.run {
            curUid.value = model.getCurAudioId()
            // Any offset other than -99999999 replaces both the current and the initial offset.
            if (this@ApplyLyricTask.offset != -99999999L) {
                this.offset = this@ApplyLyricTask.offset
                this.offsetInit = this@ApplyLyricTask.offset
            }
            hasLyrics.value = lyricData.isSynced
            lrc.clear()
            lrc.addAll(lyricData.lines)
            lyricsResult = lyricData
            stopFrameClock.value = ""
            stopPhonemeClock.value = ""

            if (!isShowing()) {
                return@run
            }
            if (isStarted) {
                // The job is started only when no active one exists, so repeated applies never run
                // two lyric jobs.
                if (hasLyrics.value && (lyricViewJob == null || lyricViewJob?.isActive == false)) {
                    startLyricViewJob()
                }
                if (!hasLyrics.value && frameClockJob?.isRunning != true) {
                    scrollToLine(-1)
                }
            } else {
                refreshLyricView()
            }
        }
        model.onHasLyricsChange?.invoke(if (model.getLyricViewState().hasLyrics.value) 1 else 0)
    }

}
