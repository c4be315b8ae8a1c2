package app.edit

import com.raldanor.ta.database.entity.audio.AudioInfo

/** The song whose tags the edit dialog opens on. */
object RowTitleAction {
    fun fromPlayInfo(audioInfo: AudioInfo): AudioInfo = audioInfo
}
