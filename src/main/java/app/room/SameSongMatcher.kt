package app.room

import app.music.ui.UIAudioInfo as DorreRixData

/**
 * Songs count as the same when their md5 values are equal, whatever their other fields.
 */
class SameSongMatcher(private val target: DorreRixData): (DorreRixData) -> Boolean {
    override fun invoke(song: DorreRixData): Boolean {
        return song.md5 == target.md5
    }
}
