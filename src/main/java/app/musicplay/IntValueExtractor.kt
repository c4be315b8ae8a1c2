/*
 * Converts a Number argument to Int, e.g. 3.7 gives 3; non-Number input throws.
 */
package app.musicplay

internal object IntValueExtractor : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        return (p1 as Number).toInt()
    }
}
