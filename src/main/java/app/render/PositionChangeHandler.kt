package app.render

import i1.c_2

internal class PositionChangeHandler(
    private val player: MusicPlayViewModel,
) : Function1<c_2, Unit> {

    /**
     * Only field a of the value reaches player.b; the rest is dropped.
     */
    override fun invoke(value: c_2) {
        player.b(value.a)
    }
}
