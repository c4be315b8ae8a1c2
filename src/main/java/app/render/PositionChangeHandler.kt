/*
 * Each offset change passes the offset's a value to the player's b.
 */
package app.render

import androidx.compose.ui.geometry.Offset

internal class PositionChangeHandler(
    private val player: MusicPlayViewModel,
) : Function1<Offset, Unit> {

    override fun invoke(value: Offset) {
        player.b(value.a)
    }
}
