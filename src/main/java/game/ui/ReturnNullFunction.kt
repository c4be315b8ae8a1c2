/*
 * A single shared function that ignores its argument and always returns null. The grid uses it as
 * the content type of every item.
 */
package game.ui

object ReturnNullFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
