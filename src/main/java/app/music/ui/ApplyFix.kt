package app.music.ui

import app.audio.model.FixAudioInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * Copies a matched fix onto the song's fix fields: the fields the undo report
 * (ReportUndoFixCoroutine) reads back. The song's own title, artist and album are left as they
 * are. Returns the same song object.
 */
internal fun applyFix(fix: FixAudioInfo, audioInfo: AudioInfo): AudioInfo = audioInfo.apply {
    fixId = fix.fixId
    dorreRixName = fix.songName
    fixArtist = fix.singerName
    fixAlbum = fix.albumName
    dorreRixCover = fix.cover
    fixMatchType = fix.mathType
}
