/*
 * Batches (node, key) pairs and, on the owner's commit, invalidates the layout of every LayoutNode
 * found below them that matches its key. Pairs are kept in parallel vectors, and the caller adds a
 * node and its key at the same index. applyChanges registers at most one pending commit callback
 * at a time. That callback walks each attached entry's subtree with visitSubtreeIf, gathering the
 * matches into one shared set. It then clears the vectors and invalidates each gathered node once.
 */
package app.snapshot

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import app.layout.DownloadThread
import app.layout.LayoutNode
import app.layout.LayoutOwner
import app.layout.ShareCaptureState
import app.layout.addLayoutNodeChildren
import app.layout.pop

/**
 * Collects nodes together with the keys they were registered for. Once the owner runs the
 * registered callback, the subtrees below them are searched and every matching [LayoutNode]
 * found there is invalidated.
 */
class SubtreeInvalidator(val owner: LayoutOwner) {
    /**
     * The key for layoutNodes[i] is layoutNodeKeys[i], and the dirty vectors pair up the same way,
     * so their sizes must stay equal.
     */
    val layoutNodes = MutableVector<LayoutNode>(16)
    val layoutNodeKeys = MutableVector<WebViewHost<*>>(16)
    val dirtyNodes = MutableVector<ShareCaptureState>(16)
    val dirtyNodeKeys = MutableVector<WebViewHost<*>>(16)

    /**
     * Guards against registering a second callback before the first has run. It is reset at the
     * start of the callback, so a later applyChanges schedules a fresh one.
     */
    var pendingApply = false

    fun applyChanges() {
        if (!pendingApply) {
            pendingApply = true
            // The work is deferred until the owner runs this callback.
            owner.addOnCommit {
                pendingApply = false

                // One set serves both loops, so a node reached from several entries is still
                // invalidated only once.
                val visitedNodes = hashSetOf<LayoutNode>()
                dirtyNodes.forEachIndexed { index, modifierNode ->
                    val invalidatingKey = dirtyNodeKeys[index]
                    // Each ShareCaptureState is walked from the head of its node chain.
                    val invalidatedNode = modifierNode.nodes.head
                    if (invalidatedNode.isAttached) {
                        visitSubtreeIf(invalidatedNode, invalidatingKey, visitedNodes)
                    }
                }
                // Detached entries were skipped above but are still removed here, so they are
                // dropped rather than retried.
                dirtyNodes.clear()
                dirtyNodeKeys.clear()

                layoutNodes.forEachIndexed { index, layoutNode ->
                    val invalidatingKey = layoutNodeKeys[index]
                    if (layoutNode.isAttached) {
                        visitSubtreeIf(layoutNode, invalidatingKey, visitedNodes)
                    }
                }
                layoutNodes.clear()
                layoutNodeKeys.clear()

                // Invalidation waits until both walks have finished, so it runs over the complete,
                // de-duplicated set.
                visitedNodes.forEach { node ->
                    node.invalidateLayout()
                }
            }
        }
    }

    companion object {
        /**
         * Walks the subtree of [node] through the nodes whose kind set has bit 0x20. Every
         * [LayoutNode] whose measure policy is a [ShareItem] and whose owners contain
         * [broadcastKey] is added to [visitedNodes]. Below a [LayoutModifierNode] that matches
         * [broadcastKey] the walk does not continue.
         */
        @JvmStatic
        fun visitSubtreeIf(
            node: Modifier.Node,
            broadcastKey: WebViewHost<*>,
            visitedNodes: HashSet<LayoutNode>
        ) {
            // Throws IllegalStateException on a detached node, which is why the callback checks
            // isAttached before calling.
            check(node.node.isAttached) { "visitSubtreeIf called on an unattached node" }

            // Used as a stack, since removeAt takes the last element, so the walk is depth-first.
            val nodes = MutableVector<Modifier.Node>(16)
            val root = node.node
            // Starts with the rest of the root's chain if there is any; otherwise it starts
            // straight from the root's child layout nodes.
            val rootChild = root.child
            if (rootChild == null) {
                addLayoutNodeChildren(nodes, root)
            } else {
                nodes.add(rootChild)
            }

            outer@ while (nodes.isNotEmpty()) {
                val delegatingNode = nodes.removeAt(nodes.size - 1)
                // The aggregate kind set prunes the walk: if no node down the chain carries bit
                // 0x20, the scan is skipped and only the children are queued.
                if ((delegatingNode.aggregateChildKindSet and 0x20) != 0) {
                    var nodeOrContent: Modifier.Node? = delegatingNode
                    while (nodeOrContent != null) {
                        if ((nodeOrContent.kindSet and 0x20) != 0) {
                            var child: Modifier.Node? = nodeOrContent
                            var branches: MutableVector<Modifier.Node>? = null
                            while (child != null) {
                                if (child is LayoutModifierNode) {
                                    if (child is LayoutNode) {
                                        if ((child.measurePolicy is ShareItem) &&
                                            (child.owners.contains(broadcastKey))) {
                                            visitedNodes.add(child)
                                        }
                                    }
                                    // A matching node ends the walk below this branch.
                                    if (child.delegate.isMatchingType(broadcastKey)) continue@outer
                                    // A non-matching layout modifier ends this branch only, and
                                    // the walk resumes with the next node that pop takes from
                                    // branches.
                                    child = pop(branches)
                                    continue
                                } else if ((child.kindSet and 0x20) != 0 && child is DownloadThread) {
                                    var count = 0
                                    var nodeChild: Modifier.Node? = child.delegate
                                    while (nodeChild != null) {
                                        if ((nodeChild.kindSet and 0x20) != 0) {
                                            count++
                                            if (count == 1) {
                                                child = nodeChild
                                            } else {
                                                if (branches == null) {
                                                    branches = MutableVector<Modifier.Node>(16)
                                                }
                                                // Only true at the second match, because child still
                                                // holds the first; from the third match on, only
                                                // nodeChild is added.
                                                if (child != null) {
                                                    branches.add(child)
                                                    child = null
                                                }
                                                branches.add(nodeChild)
                                            }
                                        }
                                        nodeChild = nodeChild.child
                                    }
                                    // A single match is followed directly, and branches is never
                                    // used for it.
                                    if (count == 1) continue
                                }
                                child = pop(branches)
                            }
                        }
                        nodeOrContent = nodeOrContent.child
                    }
                }
                // Reached only when the walk was not cut off above, so the children of a matching
                // layout modifier are never queued.
                addLayoutNodeChildren(nodes, delegatingNode)
            }
        }
    }
}
