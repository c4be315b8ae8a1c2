/*
 * Wraps a (Boolean, Boolean) callback as a no-argument function that always passes false, then
 * true.
 */
package app.music.ui

class BoolPairCallback(val callback: (Boolean, Boolean) -> Unit) : () -> Unit {

    override fun invoke() {

        callback.invoke(false, true)
    }
}
