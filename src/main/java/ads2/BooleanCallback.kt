/*
 * Wraps an optional Boolean callback; invoking with none set does nothing.
 */
package ads2

class BooleanCallback(val callback: ((Boolean) -> Unit)?) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback?.invoke(p1)
    }
}
