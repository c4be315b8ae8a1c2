/*
 * Binds a fixed index to an index callback, producing a no-argument action.
 */
package app.home

internal class IndexInvoker(
    private val index: Int,
    private val callback: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() { callback(index) }
}
