/*
 * Reads a Number as Int, e.g. 5L gives 5; other types throw.
 */
package app.musicplay

internal object IntValueReader : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        return (p1 as Number).toInt()
    }
}
