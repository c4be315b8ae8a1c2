package convert

import app.intent2.toMusicPlayInfo as playInfoOf
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

/*
 * The song helpers other screens import from the converter's package, under the names they use there: the
 * player's form of a stored song (app.intent2's toMusicPlayInfo) and whether a song key is a converted video's
 * (app.media2's isConvertVideoKey).
 */

fun AudioInfo.toMusicPlayInfo(): MusicPlayInfo = playInfoOf()

fun AudioInfo.ToMusicPlayInfo(): MusicPlayInfo = playInfoOf()

fun String.isConvertVideoKey(): Boolean = app.media2.isConvertVideoKey(this)
