/*
 * Binds one song to an action, so calling it with no arguments runs action(song).
 */
package app.room

import app.music.ui.UIAudioInfo

class SongActionLambda(private val action: (UIAudioInfo) -> Unit, private val song: UIAudioInfo) :
    Function0<Unit> {
    override fun invoke() {
        action.invoke(song)
    }
}
