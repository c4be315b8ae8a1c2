/*
 * Gathers elements that pass the test into the caller's list during a jsoup traversal, up to
 * maxCount.
 */
package app.dallezo

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import org.jsoup.select.NodeVisitor

class ElementCollector(
    private val list: Elements,
    private val maxCount: Int,
    private val isImageContent: (Element) -> Boolean
) : NodeVisitor {
    override fun head(node: Node, depth: Int) {
        // Once the list is full, later nodes are skipped without running the test.
        if (list.size < maxCount && node is Element && isImageContent(node)) {
            list.add(node)
        }
    }

    override fun tail(node: Node, depth: Int) {

    }
}
