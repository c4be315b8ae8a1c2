package app.room

import app.music.ui.UIAudioInfo as DorreRixData

/**
 * Returns the song's id as Any, so songs with equal ids give equal results.
 */
object RoomInfoIdLambda : (DorreRixData) -> Any {
    override fun invoke(it: DorreRixData): Any = it.id
}
