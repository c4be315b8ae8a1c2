package app.intent2

import app.compose.withIoContext
import app.ui.widget.AppToastState
import j1.k0_2
import j1.p0_2
import kotlinx.coroutines.delay

// Shows the toast, waits the given number of seconds, then resets it to the hidden state.
suspend fun showAppToast(delaySeconds: Int, message: String, duration: Int, icon: p0_2, action: k0_2) {
    withIoContext {
        PlayerUiState.bannerState.value = AppToastState(
            isShowing = true,
            message = message,
            duration = duration,
            icon = icon,
            action = action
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
