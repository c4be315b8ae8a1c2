package app.intent2

import app.compose.withIoContext
import app.ui.widget.AppToastState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

// Shows the toast, waits the given number of seconds, then resets it to the hidden state.
suspend fun showAppToast(delaySeconds: Int, message: String, duration: Int, icon: Color, action: Brush) {
    withIoContext {
        PlayerUiState.bannerState.value = AppToastState(
            show = true,
            content = message,
            icon = duration,
            color = icon,
            brush = action
        )
    }
    // Multiplying by 1000L gives Long milliseconds without Int overflow, so 3 seconds becomes 3000
    // ms.
    delay(delaySeconds * 1000L)
    // Cancellation during the delay skips this reset.
    withIoContext {
        PlayerUiState.bannerState.value = AppToastState()
    }
}
