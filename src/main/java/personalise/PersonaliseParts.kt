package personalise

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.compose.CommonLayoutWithTitleBar
import app.util.AnalyticsEvents

/*
 * The forms in which the personalise pages call the title-bar layout and the page-view event.
 */

/** A page_view-like event under [eventName] with its own fields ("act" to "personalization", ...). */
fun AnalyticsEvents.pageView(eventName: String, vararg pairs: Pair<String, Any?>) = logEvent(eventName, *pairs)

/**
 * The personalise hub's frame: the title [title] (a string id) with [actions] at the end of the bar, over
 * [content]. [subTitle], [titleColor] and [titleContent] are what the hub passes for a bar without extras.
 */
@Composable
fun CommonLayoutWithTitleBar(
    title: Int,
    subTitle: String?,
    titleColor: Color,
    showDivider: Boolean,
    onBack: () -> Unit,
    titleContent: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) = CommonLayoutWithTitleBar(title = title, onBack = onBack, showDivider = showDivider, actions = actions, content = content)

/** A style preview's frame: [title] on a bar drawn on [backgroundColor], [titleBarEnd] at its end. */
@Composable
fun CommonLayoutWithTitleBar(
    titleIcon: Int?,
    title: String,
    backgroundColor: Color,
    showDivider: Boolean,
    onBack: () -> Unit,
    titleBarEnd: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) = CommonLayoutWithTitleBar(
    title = title, onBack = onBack, backgroundColor = backgroundColor, showDivider = showDivider,
    actions = titleBarEnd, content = content
)

/** Whether a listening room is being played: the room queue has songs. */
fun isRoomActive(roomSongs: List<*>): Boolean = roomSongs.isNotEmpty()

/** Opens the now-playing page (an overlay the router shows for its route). */
fun openPlayerPage() = app.intent2.HomePagerRouter.navigate(app.intent2.MusicPlayPage.route)

/** A style event with the page it came from and the style it is about ("is"). */
fun AnalyticsEvents.trackEvent(eventName: String, pageTag: String?, isMetadata: Any?) =
    logEvent(eventName, "page" to pageTag, "is" to isMetadata)

/** The item a tile's state holds (the tile's click hands it on). */
fun androidx.compose.runtime.MutableState<app.ui.widget.SingleChoiceItem>.selectedItem(): app.ui.widget.SingleChoiceItem = value
