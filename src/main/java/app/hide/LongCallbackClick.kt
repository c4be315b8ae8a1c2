/*
 * Binds a fixed Long to a callback, giving a no-argument handler that passes that value on.
 */
package app.hide

class LongCallbackClick(
    private val value: Long,
    private val callback: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
