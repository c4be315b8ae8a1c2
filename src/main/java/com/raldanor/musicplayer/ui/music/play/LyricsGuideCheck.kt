/*
 * Tells whether the lyrics guide applies. The guide step must be zero and the current track must
 * have lyrics; any missing piece gives false.
 */
package com.raldanor.musicplayer.ui.music.play

import datamanager.AudioDataManager
import app.util.SettingsStore as AppSettings
import app.music.MusicController as PlaybackRepository

class LyricsGuideCheck {

    operator fun invoke(): Boolean {
        val step = AppSettings.guideStep()
        if (step != 0) {
            return false
        }
        val musicInfo = PlaybackRepository.currentPlayInfo().value ?: return false
        val lyricsInfo = AudioDataManager.getLyricsInfo(musicInfo.id)
            ?: return false
        // Either a non-empty lyricsPath or a non-null, non-empty fixLyricsPath counts.
        val valid = lyricsInfo.lyricsPath.isNotEmpty() ||
                !lyricsInfo.fixLyricsPath.isNullOrEmpty()
        if (!valid) return false

        return true
    }
}
