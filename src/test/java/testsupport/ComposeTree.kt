package testsupport

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Compose roots in a view tree (an activity's decor view holds the app's). */
fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/** The TextView in a view tree (e.g. a song row's title) that reads [text]. */
fun findTextView(view: View, text: String): View? = when (view) {
    is TextView -> view.takeIf { it.text.toString() == text }
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findTextView(view.getChildAt(it), text) }
    else -> null
}

/** The texts of a semantics node and of every node below it. */
fun texts(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

/**
 * Every semantics node of every window (dialogs included), in pre-order, each window drawn first so its layout is
 * current; the unmerged tree's when not [merged].
 */
fun windowNodes(merged: Boolean = true): List<SemanticsNode> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    views.filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
    return views.flatMap { composeRoots(it) }
        .flatMap { all(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }
}

private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

/** Waits up to a minute for the deepest clickable node holding [text] in any window and taps it. */
fun clickInWindows(text: String): SemanticsNode? {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        windowNodes().lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && texts(n).any { it == text }
        }?.let { it.config[SemanticsActions.OnClick].action!!.invoke(); return it }
        Thread.sleep(20)
    }
    return null
}

/**
 * Taps the check mark beside the option [text] (in the unmerged semantics, the clickable node after the text's,
 * a sheet merging its texts), within a minute.
 */
fun toggle(text: String): Any? {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val nodes = windowNodes(merged = false)
        val label = nodes.indexOfLast { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) }
        val mark = nodes.drop(label + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        if (label >= 0 && mark != null) return mark.also { it.config[SemanticsActions.OnClick].action!!.invoke() }
        Thread.sleep(20)
    }
    return null
}
