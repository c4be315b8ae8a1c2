package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.util.AnalyticsEvents

/** An event with no parameters. */
fun AnalyticsEvents.send(eventName: String) = logEvent2(eventName)

/**
 * The loading dialog in the form the join page calls: the progress dialog with [content] under the
 * spinner; [close] runs when it is dismissed. (The spinner dialog draws its own card, so
 * [backgroundColor] has nothing to colour.)
 */
@Composable
fun MessageDialog(
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    backgroundColor: Color,
    close: () -> Unit,
    content: String?,
) = app.compose.MessageDialog(
    text = content,
    dismissOnBackPress = dismissOnBackPress,
    dismissOnClickOutside = dismissOnClickOutside,
    onDismiss = close,
)
