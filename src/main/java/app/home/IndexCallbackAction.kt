/*
 * Binds a fixed position to an (Int) -> Unit callback so it can be passed wherever a no-argument
 * action is expected.
 */
package app.home

internal class IndexCallbackAction(
    private val position: Int,
    private val callback: (Int) -> Unit
): () -> Unit {
    override fun invoke() {
        callback(position)
    }
}
