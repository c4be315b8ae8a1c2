/*
 * Lays out a full-screen page in which the caller's content is drawn first and a 56 dp title bar
 * is drawn over it, just below the status bar. The bar holds a back arrow, a title and the
 * trailing actions. Because the bar overlaps the content, the content lambda receives the
 * status-bar height plus 56 dp and pads itself by that amount. The optional divider sits at the
 * same offset. The second overload turns a list of TitleBarAction into 40 dp tinted icon buttons
 * and passes them to the first overload as its actions. It leaves colours at their defaults, shows
 * no divider and passes no onClose.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.autoMirror
import app.compose.rippleClickable
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

/** An icon button at the end of a [BoxWithTitleBar] (a help "?" by default). */
class TitleBarAction(val iconRes: Int = R.drawable.icon_pubilc_faq, val onClick: () -> Unit)

/**
 * A page whose [content] fills the box under a title bar drawn over it: the content gets the bar's height
 * (status bar included) to pad its top by. The title is [title], or the string [titleId] / [titleTextId];
 * the back arrow calls [onBack] or [onClose], else the system back.
 */
@Composable
fun BoxWithTitleBar(
    modifier: Modifier = Modifier,
    titleId: Int = 0,
    titleTextId: Int = 0,
    title: String? = null,
    titleColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    showDivider: Boolean = false,
    onBack: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.(topPadding: Dp) -> Unit
) {
    // The dispatcher is null when no owner is provided. In that case a back arrow with neither
    // onBack nor onClose does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // A non-null title wins, even an empty one. Without it, titleId is tried before titleTextId,
    // and when both are 0 the bar shows an empty string.
    val text = title ?: when {
        titleId != 0 -> stringResource(titleId)
        titleTextId != 0 -> stringResource(titleTextId)
        else -> ""
    }
    // The same colour tints the back arrow, so the title and the arrow always match.
    val color = if (titleColor != Color.Unspecified) titleColor else currentTextStyle().textPrimary
    // The status bar's top inset is converted from pixels to dp with the current density. For
    // example, 72 px at density 3 gives 24 dp, so content is told to pad 80 dp.
    val statusBar = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    // The background is applied only when a colour is given; otherwise the box draws nothing
    // behind its content.
    Box(modifier.fillMaxSize().then(if (backgroundColor != Color.Unspecified) Modifier.background(backgroundColor) else Modifier)) {
        // Content is composed before the Row, so the Box draws the bar on top of it.
        content(statusBar + 56.dp)
        // statusBarsPadding pushes the 56 dp row below the status bar, so the row's bottom edge
        // lines up with the padding handed to content.
        Row(Modifier.fillMaxWidth().statusBarsPadding().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // onBack is preferred over onClose. Invoking either returns Unit, so the system back
            // runs only when both are null.
            Image(
                painterResource(R.drawable.icon_back),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp).size(40.dp).autoMirror()
                    .rippleClickable(radius = 20.dp) { (onBack ?: onClose)?.invoke() ?: dispatcher?.onBackPressed() },
                colorFilter = ColorFilter.tint(color)
            )
            // weight(1f) gives the title all the remaining width and pushes the actions to the
            // end. Long titles are cut to one line.
            Text(text, Modifier.weight(1f).padding(start = 8.dp), color = color, fontSize = 18.sp, maxLines = 1)
            actions()
        }
        if (showDivider) {
            // The top padding uses the same sum as the content padding, so the divider lies along
            // the bar's bottom edge.
            Divider(Modifier.padding(top = statusBar + 56.dp), color = currentTextStyle().divider)
        }
    }
}

/** The same page with [actions] as icon buttons at the end of the bar. */
@Composable
fun BoxWithTitleBar(
    modifier: Modifier = Modifier,
    titleId: Int = 0,
    titleTextId: Int = 0,
    title: String? = null,
    onBack: (() -> Unit)? = null,
    actions: List<TitleBarAction>,
    content: @Composable BoxScope.(topPadding: Dp) -> Unit
) = BoxWithTitleBar(
    modifier = modifier, titleId = titleId, titleTextId = titleTextId, title = title, onBack = onBack,
    actions = {
        actions.forEach { action ->
            Image(
                painterResource(action.iconRes),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp).size(40.dp).rippleClickable(radius = 20.dp, onClick = action.onClick),
                colorFilter = ColorFilter.tint(currentTextStyle().textPrimary)
            )
        }
    },
    content = content
)
