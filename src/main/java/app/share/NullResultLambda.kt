/*
 * A function that ignores its input and returns null, shared through INSTANCE.
 */
package app.share

class NullResultLambda : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullResultLambda()
    }
}
