/*
 * Pairs an audio with its history entry; historyInfo may be null.
 */
package app.audio.model

import com.raldanor.ta.database.entity.audio.AudioInfo

data class AudioWithPlayCountInfo(
    val audioInfo: AudioInfo,
    val historyInfo: AudioHistoryInfo?
)
