/*
 * Turns a two-argument action into an index-only function by looking up pData[index]; an
 * out-of-range index throws.
 */
package app.ui.widget

internal class IndexedItemAction(
    val action: (Int, Any?) -> (Any?),
    val pData: List<Any?>,
) : (Int) -> (Any?) {
    override fun invoke(index: Int): Any? {
        return action(index, pData[index])
    }
}
