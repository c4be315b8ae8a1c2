/*
 * Returns the argument's Int value; a null or non-Number argument throws.
 */
package app.compose

object IntValueMapper : (Any?) -> Int {
    override operator fun invoke(it: Any?): Int = (it as Number).toInt()
}
