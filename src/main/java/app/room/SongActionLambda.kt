package app.room

import app.music.ui.UIAudioInfo as DorreRixData

/**
 * Binds one song to the action so it can be passed as a no-argument callback.
 */
class SongActionLambda(private val action: (DorreRixData) -> Unit, private val song: DorreRixData) :
    Function0<Unit> {
    override fun invoke() {
        action.invoke(song)
    }
}
