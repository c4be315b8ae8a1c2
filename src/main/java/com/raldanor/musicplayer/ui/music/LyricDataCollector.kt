/*
 * Collects saved-lyrics updates and ignores any whose audio id is not the current one. A matching
 * update is parsed and applied with offset 0. A parse failure applies null, which the apply and
 * save steps ignore.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.flow.FlowCollector
import lyrics.LyricsParser
import lyrics.LyricsSaveData

class LyricDataCollector(private val model: LyricsViewModel) : FlowCollector<LyricsSaveData?> {

    override suspend fun emit(it: LyricsSaveData?) {
        if (it == null) {
            return
        }
        if (model.getCurAudioId() != it.audioId) {
            return
        }
        val result = runCatching {
            LyricsParser.parse(it.content)
        }.getOrNull()
        model.updateLyric(0, result)
    }

}
