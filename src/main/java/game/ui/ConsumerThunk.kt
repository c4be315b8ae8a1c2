/*
 * Binds a UIGameInfo to a one-argument callback and calls it only when invoked.
 */
package game.ui

class ConsumerThunk(
    private val callback: (UIGameInfo) -> Unit,
    private val gameInfo: UIGameInfo
) : Function0<Unit> {
    override fun invoke() {
        callback(gameInfo)
    }
}
