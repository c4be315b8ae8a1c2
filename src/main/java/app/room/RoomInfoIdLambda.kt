package app.room

import app.music.ui.UIAudioInfo

/**
 * Returns the song's id as Any, so songs with equal ids give equal results.
 */
object RoomInfoIdLambda : (UIAudioInfo) -> Any {
    override fun invoke(it: UIAudioInfo): Any = it.id
}
