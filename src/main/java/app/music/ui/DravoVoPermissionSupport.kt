package app.music.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.dravovo.DravoVoController
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.util.AnalyticsEvents

// The names the cool-mode permission dialogs and entrance (DravoVoPermissionDialog.kt) use.

/** app.compose.CenterDialog in the dialogs' form: [colors] is the dialog's background. */
@Composable
fun CenterDialog(
    onDismissRequest: () -> Unit,
    colors: Color,
    dismissOnClickOutside: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) = app.compose.CenterDialog(
    onDismiss = onDismissRequest,
    backgroundColor = colors,
    dismissOnClickOutside = dismissOnClickOutside,
    content = content,
)

/** Hands a page event to the player page. */
fun MusicPlayViewModel.pushUiRequest(event: PlayerUiEvent) = handleAction(event)

/** An event under [eventKey] with the page it came from. */
fun AnalyticsEvents.sendEvent(eventKey: String, subContent: String?) = sendEvent(eventKey, from = subContent)

/** Whether this device can show the cool-mode window. */
class DravoVoDeviceState(val isSupported: Boolean)

fun DravoVoController.deviceState() = DravoVoDeviceState(isDeviceSupported())
