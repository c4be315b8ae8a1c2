/*
 * Each invocation forwards to the player's onStop.
 */
package app.render

internal class StopAction(
    private val player: MusicPlayViewModel,
) : Function0<Unit> {

    override fun invoke() = player.onStop()
}
