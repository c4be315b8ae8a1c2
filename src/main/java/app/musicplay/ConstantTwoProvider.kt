/*
 * Supplier lambda that returns the boxed Int 2 on every call.
 */
package app.musicplay

internal object ConstantTwoProvider : () -> Any? {
    override fun invoke(): Any {
        return 2
    }
}
