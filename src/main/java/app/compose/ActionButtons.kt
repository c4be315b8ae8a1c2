package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/** A dialog's full-width action button (the update prompt's "update"). */
@Composable
fun BottomActionButton(text: String, modifier: Modifier = Modifier, click: () -> Unit) =
    CommonButton(modifier, text) { click() }

/**
 * A rippled click (an unbounded circle of [radius]) that ignores a second tap within half a second
 * of the last one it handled, so a double tap acts once.
 */
fun Modifier.rememberDoubleClickCooldown(radius: Dp, onClick: () -> Unit): Modifier = composed {
    val last = remember { longArrayOf(0L) }
    rippleClickable(radius) {
        val now = System.currentTimeMillis()
        if (now - last[0] >= 500L) {
            last[0] = now
            onClick()
        }
    }
}
