/*
 * Forwards each Boolean it receives, unchanged, to the wrapped callback.
 */
package personalise

internal class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        callback(it)
    }
}
