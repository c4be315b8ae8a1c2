/*
 * Function that ignores its argument and always returns null; reuse the shared instance.
 */
package app.room

internal class NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return null
    }

    internal companion object {
        internal val instance = NullResultLambda()
    }
}
