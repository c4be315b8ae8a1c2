/*
 * A function object that discards its input and returns null.
 */
package app.ui.mine

object NullResultFunction : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = null
}
