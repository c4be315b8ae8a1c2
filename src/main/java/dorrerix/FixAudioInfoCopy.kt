package dorrerix

import app.audio.model.FixAudioInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * Writes an accepted match onto the song: the fixed name, artist, album and cover, the match's id
 * and type, and its tag, language, issue time and score. The song's own tags stay as they are.
 */
fun FixAudioInfo.copyToAudioInfo(audioInfo: AudioInfo) {
    audioInfo.dorreRixName = songName
    audioInfo.fixArtist = singerName
    audioInfo.fixAlbum = albumName
    audioInfo.dorreRixCover = cover
    audioInfo.fixId = fixId
    audioInfo.fixMatchType = mathType
    audioInfo.tag = tag
    audioInfo.language = language
    audioInfo.issuedTime = issuedTime
    audioInfo.score = score
}
