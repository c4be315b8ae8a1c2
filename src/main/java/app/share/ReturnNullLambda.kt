/*
 * Shared one-argument function that ignores its input and always returns null.
 */
package app.share

object ReturnNullLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
