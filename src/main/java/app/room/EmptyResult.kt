/*
 * A singleton function object that ignores its argument and always returns null.
 */
package app.room

object EmptyResult : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
