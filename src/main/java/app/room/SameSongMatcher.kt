/*
 * Predicate that treats two songs as the same when their md5 fields are equal, ignoring every
 * other field.
 */
package app.room

import app.music.ui.UIAudioInfo

class SameSongMatcher(private val target: UIAudioInfo): (UIAudioInfo) -> Boolean {
    override fun invoke(song: UIAudioInfo): Boolean {
        return song.md5 == target.md5
    }
}
