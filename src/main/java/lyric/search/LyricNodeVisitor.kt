package lyric.search

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import org.jsoup.select.NodeVisitor

// Collects elements that look like a lyrics block: one with the known class name and at least 3
// non-blank text nodes, or any element with at least 8.
internal class LyricNodeVisitor(private val searchInfo: GoogleSearch, private val resultMatcher: Elements) : NodeVisitor {

    override fun head(node: Node, depth: Int) {
        // className() is the whole class attribute, so the classes must match exactly and in this
        // order. Only direct text children are counted.
        if (node is Element && (
                    searchInfo.classNames.contains(node.className()) && searchInfo.hasEnoughText(node, 3)
                    || searchInfo.hasEnoughText(node, 8)
                )) resultMatcher.add(node)
    }

    override fun tail(node: Node, depth: Int) {}
}
