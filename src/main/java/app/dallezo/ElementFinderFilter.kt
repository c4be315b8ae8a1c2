/*
 * Finds the first element, in traversal order, that passes the test and stores it in the shared
 * ref.
 */
package app.dallezo

import kotlin.jvm.internal.Ref
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeFilter

class ElementFinderFilter(
    private val toLoadMoreElement: (Element) -> Boolean,
    private val clickElement: Ref.ObjectRef<Element>
) : NodeFilter{
    override fun head(node: Node, depth: Int): NodeFilter.FilterResult {
        if (node is Element && toLoadMoreElement(node)) {
            clickElement.element = node
            // STOP ends the whole traversal, so later matches never overwrite the ref.
            return NodeFilter.FilterResult.STOP
        }
        return NodeFilter.FilterResult.CONTINUE
    }

    override fun tail(node: Node, depth: Int): NodeFilter.FilterResult = NodeFilter.FilterResult.CONTINUE

}
