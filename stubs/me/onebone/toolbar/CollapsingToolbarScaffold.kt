// Stand-in for me.onebone:toolbar-compose (not served by the registry): a collapsing toolbar over a
// scrolling body. Only what the app calls is here, written from its callers: the toolbar is as
// tall as its tallest child when expanded and its shortest when collapsed; scrolling the body
// shrinks or grows it, and state.toolbarState.progress runs from 1 (expanded) to 0 (collapsed).
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Velocity

/** How the toolbar answers the body's scrolling. */
enum class ScrollStrategy {
    /** Collapses as the body scrolls up; grows back as soon as it scrolls down. */
    EnterAlways,

    /** Like EnterAlways, but grows past the collapsed height only once the body is at its top. */
    EnterAlwaysCollapsed,

    /** Collapses as the body scrolls up; grows back only once the body is at its top. */
    ExitUntilCollapsed,
}

/** The toolbar's current, smallest and largest height in pixels. */
@Stable
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE) {
    var height: Int by mutableIntStateOf(initial)
        private set
    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)
        internal set

    /** 1 when fully expanded, 0 when collapsed. */
    val progress: Float
        get() = if (maxHeight <= minHeight) 1f
        else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** Changes the height by [delta] within its bounds; returns the part used. */
    internal fun dispatch(delta: Float): Float {
        val old = height.coerceIn(minHeight, maxHeight)
        val new = (old + delta).coerceIn(minHeight.toFloat(), maxHeight.toFloat()).toInt()
        height = new
        return (new - old).toFloat()
    }

    internal fun clamp() {
        height = height.coerceIn(minHeight, maxHeight)
    }
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState =
    remember { CollapsingToolbarScaffoldState(CollapsingToolbarState()) }

/** Receiver of the toolbar's children. */
interface CollapsingToolbarScope {
    /** Kept in place while the toolbar collapses. */
    fun Modifier.pin(): Modifier = this
}

/** Receiver of the body. */
interface CollapsingToolbarScaffoldScope : BoxScope

private object ToolbarScopeInstance : CollapsingToolbarScope

private class ScaffoldScopeInstance(box: BoxScope) : CollapsingToolbarScaffoldScope, BoxScope by box

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    enabled: Boolean = true,
    toolbarModifier: Modifier = Modifier,
    toolbarScrollable: Boolean = false,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy, enabled) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!enabled) return Offset.Zero
                val dy = available.y
                // Scrolling up collapses first; with EnterAlways scrolling down expands first.
                val take = dy < 0 || scrollStrategy == ScrollStrategy.EnterAlways
                return if (take) Offset(0f, toolbarState.dispatch(dy)) else Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (!enabled || available.y <= 0f) return Offset.Zero
                // What the body could not use going down (it is at its top) expands the toolbar.
                return Offset(0f, toolbarState.dispatch(available.y))
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero
        }
    }
    Layout(
        modifier = modifier.nestedScroll(connection),
        content = {
            Box(toolbarModifier) { ToolbarLayout(toolbarState, toolbar) }
            Box { ScaffoldScopeInstance(this).body() }
        },
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose)
        val bodyHeight = if (constraints.hasBoundedHeight) (constraints.maxHeight - toolbarPlaceable.height).coerceAtLeast(0) else Constraints.Infinity
        val bodyPlaceable = measurables[1].measure(loose.copy(maxHeight = bodyHeight, minHeight = 0))
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width, constraints.minWidth)
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else toolbarPlaceable.height + bodyPlaceable.height
        layout(width, height) {
            bodyPlaceable.place(0, toolbarPlaceable.height)
            toolbarPlaceable.place(0, 0)
        }
    }
}

/** Lays the toolbar's children over each other, cut to the current height between the shortest and the tallest. */
@Composable
private fun ToolbarLayout(toolbarState: CollapsingToolbarState, toolbar: @Composable CollapsingToolbarScope.() -> Unit) {
    Layout(content = { ToolbarScopeInstance.toolbar() }) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val max = placeables.maxOfOrNull { it.height } ?: 0
        val min = placeables.minOfOrNull { it.height } ?: 0
        toolbarState.minHeight = min
        toolbarState.maxHeight = max
        toolbarState.clamp()
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        layout(width, toolbarState.height) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}
