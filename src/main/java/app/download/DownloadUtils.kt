/*
 * Prepares names and types for download files, and moves focus between Compose focus target nodes.
 * uniqueFileName cleans a name, shortens it and numbers it until neither the name nor its .xdl
 * twin exists. resolveDownloadFile turns a leftover .tmp file into the .xdl path, and
 * guessFileName and guessMimeType rely on Android's URLUtil, URLConnection and MimeTypeMap. The
 * FocusTargetNode extensions gather focus targets by walking ancestors that carry the Focus kind
 * bit, then call H1 on each in a fixed order while checking that focusOwner.e() still returns the
 * requesting node. The dispatch functions follow the same links, run focus-property callbacks
 * under a re-entry flag and reduce the outcome to a CustomDestinationResult.
 */
package app.download

import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.compose.ui.focus.FocusTargetNode
import app.ads.CommonUtils
import app.context.AppContext
import app.download.manager.DownloadConfig
import app.storage3.StorageUtil
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.DelegatableNodeKt
import androidx.compose.ui.node.ObserverModifierNodeKt
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNodeKt
import h1.k0_2
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.focus.FocusRequester
import java.io.File
import java.net.URLConnection

/**
 * guessMimeType maps these extensions to "text/<ext>" when URLConnection gives no type for a name.
 * Matching is exact, so "vtt" yields "text/vtt", but an extension spelled differently from these
 * entries falls through to application/octet-stream.
 */
val subtitleExtensions = arrayOf(
    "srt",
    "sub",
    "ssa",
    "ass",
    "sbv",
    "smi",
    "sami",
    "ttml",
    "vtt"
)

// Kind-set bit that marks focus target nodes
private const val Focus = 0x00000400

/**
 * Returns a free file name in parentDir, not a path. Every slash, backslash, colon, asterisk,
 * question mark, pipe, double quote, angle bracket, whitespace character and # becomes _. The part
 * before the last dot is cut to DownloadConfig.maxNameLength, while the extension is kept whole. A
 * name whose .xdl file exists counts as taken, which matches the path resolveDownloadFile builds.
 * For example, "my clip.mp4" becomes "my_clip.mp4"; if that name or "my_clip.mp4.xdl" exists,
 * "my_clip(1).mp4" is tried next. The number sequence has no upper bound, so the call returns only
 * once a free pair is found.
 */
fun uniqueFileName(parentDir: String, fileName: String): String =
    fileName
        .replace("[/\\\\:*?|\"<>\\s#]".toRegex(), "_")
        .let { name: String ->
            val lastDotIndex = name.lastIndexOf(".")
            // With no dot, the whole name is the base and the suffix is empty. A leading dot, as
            // in ".nomedia", gives an empty base with the whole name as the suffix, so only
            // numbering can change it.
            if (lastDotIndex == -1) {
                val limitedName = if (name.length > DownloadConfig.maxNameLength)
                    name.substring(0, DownloadConfig.maxNameLength)
                else name

                Pair(limitedName, "")
            } else {
                val baseName = name.substring(0, lastDotIndex)
                val limitedBase = if (baseName.length > DownloadConfig.maxNameLength)
                    baseName.substring(0, DownloadConfig.maxNameLength)
                else baseName

                Pair(limitedBase, name.substring(lastDotIndex))
            }
        }
        .let { (baseName: String, suffix: String) ->
            generateSequence(0) { it + 1 }
                .map { index: Int ->
                    (if (index == 0) baseName + suffix
                    else "${baseName}($index)${suffix}")
                        .let { Pair(it, it + ".xdl") }
                }
                .first { (name: String, xdlName: String) ->
                    !File(parentDir, name).exists() && !File(parentDir, xdlName).exists()
                }.first
        }

/**
 * Returns the .xdl file for name in downloadDir whether or not it exists. A .tmp file at the same
 * base path is renamed to the .xdl path when that path is free, and deleted when both exist, so an
 * existing .xdl file always takes precedence. The result of the rename or delete is not checked
 * here.
 */
fun resolveDownloadFile(downloadDir: String, name: String): File {
    val fullPath = File(downloadDir, name).absolutePath

    val hasPlaylist = File(fullPath + ".tmp")
    val targetFile = File(fullPath + ".xdl")

    if (hasPlaylist.exists()) {
        if (!targetFile.exists()) {
            CommonUtils.renameCompat(AppContext.getAppContext(), hasPlaylist, targetFile)
        } else {
            StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), hasPlaylist)
        }
    }

    return targetFile
}

/**
 * Returns true only if focusOwner.e() returns this node after all state changes. This node's state
 * is read once into previousState before anything changes, and the final H1 call passes that
 * value.
 */
fun FocusTargetNode.requestFocus(): Boolean {
    val node: FocusTargetNode = this

    val focusOwner = DelegatableNodeKt.g(node).focusOwner
    val focusedChild: FocusTargetNode? = focusOwner.e()
    val previousState: FocusStateImpl = node.J1()

    // When focusOwner.e() already returns this node, H1 gets previousState for both arguments and
    // nothing else changes.
    if (focusedChild === node) {
        node.H1(previousState, previousState)
        return true
    }

    // When focusOwner.e() returns nothing, the request continues only if focusOwner.g() returns
    // true. Otherwise no state is touched and false is returned.
    if (focusedChild == null && !DelegatableNodeKt.g(node).focusOwner.g()) return false

    // Focus targets among the ancestors of the currently focused node
    val oldChain: androidx.compose.runtime.collection.MutableVector<FocusTargetNode>? = if (focusedChild != null) {
        // 16 is only the starting capacity. Targets are added in the order the walk meets them,
        // and the later loops depend on that order.
        val chain = androidx.compose.runtime.collection.MutableVector<FocusTargetNode>(arrayOfNulls<FocusTargetNode>(16))
        if (!focusedChild.a_5.n) {
            androidx.compose.ui.internal.InlineClassHelperKt.b("visitAncestors called on an unattached node")
        }
        var ancestor: androidx.compose.ui.Modifier.Node? = focusedChild.a_5.e_4
        var layoutNode: LayoutNode? = DelegatableNodeKt.f(focusedChild)
        while (layoutNode != null) {
            // Layout nodes whose F.e.d lacks the Focus bit are skipped whole, and only modifier
            // nodes whose c_4 has the bit are examined, so parts without focus targets cost
            // nothing.
            if ((layoutNode.F.e.d and Focus) != 0) {
                while (ancestor != null) {
                    if ((ancestor.c_4 and Focus) != 0) {
                        var current: androidx.compose.ui.Modifier.Node? = ancestor
                        var stack: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>? = null
                        while (current != null) {
                            if (current is FocusTargetNode) {
                                // A FocusTargetNode is added and its delegates are not examined.
                                // The newChain walk below uses the same traversal, so both lists
                                // share one ordering.
                                chain.b(current)
                            } else if ((current.c_4 and Focus) != 0 && current is DelegatingNode) {
                                // Delegates are scanned through the p and f links. With exactly
                                // one delegate carrying the Focus bit, current moves straight to
                                // it and continue bypasses the stack. With two or more, current
                                // and each further match are added to stack via b and current
                                // becomes null. With none, current is also replaced by
                                // DelegatableNodeKt.b(stack).
                                var delegate: androidx.compose.ui.Modifier.Node? = current.p
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.c_4 and Focus) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>(
                                                    arrayOfNulls<androidx.compose.ui.Modifier.Node>(16)
                                                )
                                            }
                                            if (current != null) {
                                                stack.b(current)
                                                current = null
                                            }
                                            stack.b(delegate)
                                        }
                                    }
                                    delegate = delegate.f
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            // This line is reached after a FocusTargetNode, after a node with no
                            // single focus delegate, or after a multi-delegate split. A null
                            // result ends the walk from this ancestor.
                            current = DelegatableNodeKt.b(stack)
                        }
                    }
                    ancestor = ancestor.e_4
                }
            }
            // Once a layout node's modifier nodes are done, the walk moves to layoutNode.K() and
            // restarts ancestor at its F.d. A null K() ends the walk.
            layoutNode = layoutNode.K()
            ancestor = layoutNode?.F?.d
        }
        chain
    } else {
        null
    }

    // Focus targets among this node's ancestors that are not part of the old chain
    var newChain = arrayOfNulls<FocusTargetNode>(16)
    if (!node.a_5.n) {
        androidx.compose.ui.internal.InlineClassHelperKt.b("visitAncestors called on an unattached node")
    }
    var ancestor: androidx.compose.ui.Modifier.Node? = node.a_5.e_4
    var layoutNode: LayoutNode? = DelegatableNodeKt.f(node)
    // Stays true unless focusedChild is met among this node's ancestor targets. If it stays true,
    // the old focused node must be cleared before this node can proceed; if it is met, it is left
    // alone at that step.
    var focusedChildOutsideChain = true
    var newChainSize = 0
    while (layoutNode != null) {
        if ((layoutNode.F.e.d and Focus) != 0) {
            while (ancestor != null) {
                if ((ancestor.c_4 and Focus) != 0) {
                    var current: androidx.compose.ui.Modifier.Node? = ancestor
                    var stack: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>? = null
                    while (current != null) {
                        if (current is FocusTargetNode) {
                            // A target for which oldChain.j returns true is not added to newChain.
                            // With no oldChain, removed is null and every target is added.
                            val removed: Boolean? = oldChain?.j(current)
                            if (removed == null || !removed) {
                                val newSize = newChainSize + 1
                                if (newChain.size < newSize) {
                                    // The array grows to at least twice its size. For example,
                                    // adding the 17th target to a 16-slot array gives newSize 17
                                    // and 32 slots.
                                    newChain = newChain.copyOf(maxOf(newSize, newChain.size * 2))
                                }
                                newChain[newChainSize] = current
                                newChainSize = newSize
                            }
                            // This check runs for every target met, whether or not it was added.
                            if (current === focusedChild) {
                                focusedChildOutsideChain = false
                            }
                        } else if ((current.c_4 and Focus) != 0 && current is DelegatingNode) {
                            // This is the same delegate unrolling as in the oldChain walk above.
                            var delegate: androidx.compose.ui.Modifier.Node? = current.p
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.c_4 and Focus) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>(
                                                arrayOfNulls<androidx.compose.ui.Modifier.Node>(16)
                                            )
                                        }
                                        if (current != null) {
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.f
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = DelegatableNodeKt.b(stack)
                    }
                }
                ancestor = ancestor.e_4
            }
        }
        layoutNode = layoutNode.K()
        ancestor = layoutNode?.F?.d
    }

    if (focusedChildOutsideChain && focusedChild != null) {
        // A non-forced clear fails when focusedChild, or a node reached from it through
        // FocusTraversalKt.c, is Captured. The request then returns false before this method has
        // made any H1 call.
        if (!focusedChild.clearFocus(forced = false, refreshFocusEvents = true)) {
            return false
        }
    }

    // refocus runs after the old focused node is cleared and before either chain is updated. Every
    // later step requires focusOwner.e() to return this node, so if refocus leaves it otherwise,
    // the method returns false.
    node.refocus()

    if (oldChain != null) {
        // Each item in oldChain is read from a, starting at index c - 1 and moving backwards, and
        // gets H1(ActiveParent, Inactive). The loop stops with false as soon as focusOwner.e()
        // stops returning this node, which leaves the remaining items unchanged. With c of 0, the
        // index starts at -1 and nothing runs.
        var index = oldChain.c - 1
        val content = oldChain.a
        if (index < content.size) {
            while (index >= 0) {
                val item = content[index] as FocusTargetNode
                if (focusOwner.e() !== node) return false
                item.H1(FocusStateImpl.ActiveParent, FocusStateImpl.Inactive)
                index--
            }
        }
    }

    // newChain is walked from its last filled entry to its first, the reverse of collection order.
    // For example, targets collected as [P, G] update G before P. focusedChild, if it was added,
    // passes Active as its previous state, every other entry passes Inactive, and every entry
    // passes ActiveParent as the new state.
    var index = newChainSize - 1
    if (index < newChain.size) {
        while (index >= 0) {
            val item = newChain[index] as FocusTargetNode
            if (focusOwner.e() !== node) return false
            item.H1(if (item === focusedChild) FocusStateImpl.Active else FocusStateImpl.Inactive, FocusStateImpl.ActiveParent)
            index--
        }
    }

    // This node's own update passes the state read at entry. Success is decided by a second check
    // after H1, so if focusOwner.e() changes during that call, the result is false.
    if (focusOwner.e() === node) {
        node.H1(previousState, FocusStateImpl.Active)
        if (focusOwner.e() === node) {
            return true
        }
    }
    return false
}

/**
 * Branches on the state from J1(). Inactive needs nothing, Active calls focusOwner.p(null),
 * Captured gives way only when forced, and ActiveParent first clears the target from
 * FocusTraversalKt.c. Returns false only when a Captured node is met with forced false, either
 * this node or one further down, and then nothing on that path changes. H1 runs only when
 * refreshFocusEvents is true.
 */
fun FocusTargetNode.clearFocus(
    forced: Boolean,
    refreshFocusEvents: Boolean,
): Boolean {
    val node: FocusTargetNode = this
    val previousState: FocusStateImpl = node.J1()

    return when (previousState) {
        FocusStateImpl.Inactive -> true
        FocusStateImpl.Active -> {
            DelegatableNodeKt.g(node).focusOwner.p(null)
            if (refreshFocusEvents) node.H1(previousState, FocusStateImpl.Inactive)
            true
        }
        FocusStateImpl.Captured -> {
            if (forced) {
                DelegatableNodeKt.g(node).focusOwner.p(null)
                if (refreshFocusEvents) node.H1(previousState, FocusStateImpl.Inactive)
                forced
            } else {
                forced
            }
        }
        // Recursion goes down one target at a time. A failure below returns false before this
        // node's H1 call, and a null from FocusTraversalKt.c goes straight to that call. For
        // ActiveParent over an Active child, the child calls focusOwner.p(null) and this node only
        // runs H1.
        FocusStateImpl.ActiveParent -> {
            val activeChild = FocusTraversalKt.c(node)
            if (activeChild != null) {
                if (!activeChild.clearFocus(forced, refreshFocusEvents)) return false
            }
            if (refreshFocusEvents) node.H1(previousState, FocusStateImpl.Inactive)
            true
        }
    }
}

/**
 * focusOwner.p(this) runs only when the state after ObserverModifierNodeKt.a is ActiveParent or Inactive.
 */
fun FocusTargetNode.refocus() {
    ObserverModifierNodeKt.a(this, k0_2(this))
    val state = J1()
    if (state == FocusStateImpl.ActiveParent || state == FocusStateImpl.Inactive) {
        DelegatableNodeKt.g(this).focusOwner.p(this)
    }
}

/**
 * Returns true for Active and Captured, and false for ActiveParent and Inactive. Only the Captured
 * case makes calls: focusOwner.h(), then H1(Captured, Active).
 */
fun FocusTargetNode.releaseFocusCapture(): Boolean {
    val previousState = J1()
    return when (previousState) {
        FocusStateImpl.ActiveParent, FocusStateImpl.Inactive -> false
        FocusStateImpl.Active -> true
        FocusStateImpl.Captured -> {
            DelegatableNodeKt.g(this).focusOwner.h()
            H1(previousState, FocusStateImpl.Active)
            true
        }
    }
}

/**
 * For ActiveParent, the node from findActiveChild is asked first, and this node runs
 * dispatchKeyEventSelf only if that answer is None. For example, with A and B both ActiveParent
 * above an Active C: C gives None, so B runs its callback, and A runs its own only if B's also
 * gives None. Captured always answers Cancelled, while Active and Inactive answer None without
 * running any callback.
 */
fun FocusTargetNode.dispatchKeyEvent(focusDirection: Int): androidx.compose.ui.focus.CustomDestinationResult {
    return when (J1()) {
        FocusStateImpl.ActiveParent -> {
            findActiveChild().dispatchKeyEvent(focusDirection)
                .takeIf { it != androidx.compose.ui.focus.CustomDestinationResult.None }
                ?: dispatchKeyEventSelf(focusDirection)
        }
        FocusStateImpl.Captured -> androidx.compose.ui.focus.CustomDestinationResult.Cancelled
        FocusStateImpl.Active, FocusStateImpl.Inactive -> androidx.compose.ui.focus.CustomDestinationResult.None
    }
}

/**
 * Runs focusProperties.j once with a fresh CancelIndicatingFocusBoundaryScope. If scope.b is set,
 * the result is Cancelled; a change of focusOwner.e() to another node is judged as noted below;
 * anything else gives None, including a change to null.
 */
fun FocusTargetNode.dispatchPreviewKeyEvent(focusDirection: Int): androidx.compose.ui.focus.CustomDestinationResult {
    // r is set for the whole callback and cleared in finally, even on an early return or
    // exception. A nested call on this node made from inside the callback therefore skips straight
    // to None.
    if (!r) {
        r = true
        try {
            val focusProperties = I1()
            val scope = androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope(focusDirection)
            FocusTargetNodeKt.a(this)
            val focusOwner = DelegatableNodeKt.g(this).focusOwner
            val previousFocused = focusOwner.e()
            focusProperties.j.invoke(scope)
            val currentFocused = focusOwner.e()
            if (scope.b) {
                return androidx.compose.ui.focus.CustomDestinationResult.Cancelled
            }
            // Focus moving to another non-null node counts as handled, as Redirected or Cancelled
            // depending on whether FocusRequester.d is FocusRequester.c.
            if (previousFocused !== currentFocused && currentFocused != null) {
                return if (FocusRequester.d === FocusRequester.c) androidx.compose.ui.focus.CustomDestinationResult.Cancelled else androidx.compose.ui.focus.CustomDestinationResult.Redirected
            }
        } finally {
            r = false
        }
    }
    return androidx.compose.ui.focus.CustomDestinationResult.None
}

/**
 * Follows the same steps as dispatchPreviewKeyEvent but uses focusProperties.k and its own q flag,
 * so each function guards only against re-entering itself.
 */
private fun FocusTargetNode.dispatchKeyEventSelf(focusDirection: Int): androidx.compose.ui.focus.CustomDestinationResult {
    if (!q) {
        q = true
        try {
            val focusProperties = I1()
            val scope = androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope(focusDirection)
            FocusTargetNodeKt.a(this)
            val focusOwner = DelegatableNodeKt.g(this).focusOwner
            val previousFocused = focusOwner.e()
            focusProperties.k.invoke(scope)
            val currentFocused = focusOwner.e()
            if (scope.b) {
                return androidx.compose.ui.focus.CustomDestinationResult.Cancelled
            }
            if (previousFocused !== currentFocused && currentFocused != null) {
                // The comparison is written the other way round from dispatchPreviewKeyEvent but
                // maps the same way: FocusRequester.d being FocusRequester.c gives Cancelled, and
                // anything else gives Redirected.
                return if (FocusRequester.d !== FocusRequester.c) androidx.compose.ui.focus.CustomDestinationResult.Redirected else androidx.compose.ui.focus.CustomDestinationResult.Cancelled
            }
        } finally {
            q = false
        }
    }
    return androidx.compose.ui.focus.CustomDestinationResult.None
}

/**
 * ActiveParent defers to dispatchKeyEvent on findActiveChild, while Active and Captured answer
 * None. Inactive answers by the state of the first focus target met in the ancestor walk, and
 * recurses into that target when it is Inactive or ActiveParent. A run of Inactive ancestors is
 * therefore climbed until a target in another state is reached, or none is left.
 */
fun FocusTargetNode.dispatchKeyEventToFocused(focusDirection: Int): androidx.compose.ui.focus.CustomDestinationResult {
    return when (J1()) {
        FocusStateImpl.ActiveParent -> findActiveChild().dispatchKeyEvent(focusDirection)
        FocusStateImpl.Inactive -> {
            if (!a_5.n) {
                androidx.compose.ui.internal.InlineClassHelperKt.b("visitAncestors called on an unattached node")
            }
            // Nearest focus target among the ancestors
            var focusedNode: FocusTargetNode? = null
            var ancestor: androidx.compose.ui.Modifier.Node? = a_5.e_4
            var layoutNode: LayoutNode? = DelegatableNodeKt.f(this)
            // The labelled break leaves all three loops at the first FocusTargetNode met,
            // including one reached through a delegate.
            search@ while (layoutNode != null) {
                if ((layoutNode.F.e.d and Focus) != 0) {
                    while (ancestor != null) {
                        if ((ancestor.c_4 and Focus) != 0) {
                            var current: androidx.compose.ui.Modifier.Node? = ancestor
                            var stack: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>? = null
                            while (current != null) {
                                if (current is FocusTargetNode) {
                                    focusedNode = current
                                    break@search
                                }
                                if ((current.c_4 and Focus) != 0 && current is DelegatingNode) {
                                    // This is the same delegate unrolling as in the ancestor walks
                                    // of requestFocus.
                                    var delegate: androidx.compose.ui.Modifier.Node? = current.p
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.c_4 and Focus) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>(
                                                        arrayOfNulls<androidx.compose.ui.Modifier.Node>(16)
                                                    )
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = DelegatableNodeKt.b(stack)
                            }
                        }
                        ancestor = ancestor.e_4
                    }
                }
                layoutNode = layoutNode.K()
                ancestor = layoutNode?.F?.d
            }

            // With no focus target above this node, the answer is None.
            if (focusedNode == null) {
                androidx.compose.ui.focus.CustomDestinationResult.None
            } else {
                when (focusedNode.J1()) {
                    FocusStateImpl.Active -> focusedNode.dispatchPreviewKeyEvent(focusDirection)
                    FocusStateImpl.ActiveParent -> focusedNode.dispatchKeyEventToFocused(focusDirection)
                    FocusStateImpl.Captured -> androidx.compose.ui.focus.CustomDestinationResult.Cancelled
                    // An Inactive ancestor is asked first through its own ancestors, and its
                    // preview callback runs only if that returns None.
                    FocusStateImpl.Inactive -> focusedNode.dispatchKeyEventToFocused(focusDirection).takeIf {
                        it != androidx.compose.ui.focus.CustomDestinationResult.None
                    } ?: focusedNode.dispatchPreviewKeyEvent(focusDirection)
                }
            }
        }
        FocusStateImpl.Active, FocusStateImpl.Captured -> androidx.compose.ui.focus.CustomDestinationResult.None
    }
}

/**
 * Both callers reach this only from their ActiveParent branch. A null from FocusTraversalKt.c
 * there ends the dispatch with IllegalArgumentException.
 */
fun FocusTargetNode.findActiveChild(): FocusTargetNode {
    return FocusTraversalKt.c(this)
        ?: throw IllegalArgumentException("ActiveParent with no focused child")
}

/**
 * Returns null only when url, contentDisposition and mimeType are all null or empty; otherwise it
 * returns what URLUtil.guessFileName gives. When contentDisposition contains "filename=", the
 * first call passes no MIME type, so mimeType has no say in that result. An empty result, or a
 * header without "filename=", leads to a second call that passes mimeType.
 */
fun guessFileName(
    url: String?,
    contentDisposition: String?,
    mimeType: String?,
): String? {
    if (url.isNullOrEmpty() &&
        contentDisposition.isNullOrEmpty() &&
        mimeType.isNullOrEmpty()
    ) return null

    var name = if (contentDisposition != null && contentDisposition.contains("filename="))
        URLUtil.guessFileName(url, contentDisposition, null)
    else
        null

    return if (name.isNullOrEmpty())
        URLUtil.guessFileName(url, contentDisposition, mimeType)
    else
        name
}


/**
 * Strips every ".tmp" and ".xdl" occurrence, not only a trailing one, before asking URLConnection,
 * so "clip.mp4.xdl" is looked up as "clip.mp4". A null or empty answer falls back to the extension
 * from MimeTypeMap. In that case "movie.srt" gives "text/srt", and any extension not in
 * subtitleExtensions gives "application/octet-stream".
 */
fun guessMimeType(fileName: String): String =
    fileName.replace(".tmp", "")
        .replace(".xdl", "")
        .let { cleanName ->
            URLConnection.guessContentTypeFromName(cleanName)
                ?.takeIf { it.isNotEmpty() }
                ?: MimeTypeMap.getFileExtensionFromUrl(cleanName).let { ext ->
                    if (ext in subtitleExtensions) "text/$ext"
                    else "application/octet-stream"
                }
        }
