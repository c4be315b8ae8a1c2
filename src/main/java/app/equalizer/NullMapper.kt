/*
 * Singleton function that ignores its argument and returns null.
 */
package app.equalizer

object NullMapper : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
