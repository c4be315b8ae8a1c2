package app.intent2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The exit's full-screen page (PermissionSheet shows it in a dialog while
 * PlayerUiState.isOffline, which MusicExitAdJob sets as showFullscreenNative; the paused activity
 * finishes a second later). The full-screen native ad of the ad SDKs isn't rebuilt here: the page
 * shows the exit in progress. [bottomPadding] keeps the content above the navigation bar.
 */
@Composable
fun WebViewHost(bottomPadding: Boolean = true) {
    val modifier = Modifier.fillMaxSize().background(Color.Black)
    Box(if (bottomPadding) modifier.navigationBarsPadding() else modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White)
    }
}
