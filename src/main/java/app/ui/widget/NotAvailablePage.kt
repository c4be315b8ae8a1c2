/*
 * Shows a full-screen tinted overlay while the player's refreshing flag is set. While shown, it
 * swallows back presses and logs one analytics event. The content is wrapped in BlockEvent and
 * draws ThemeBgContent with a remembered tap counter.
 */
package app.ui.widget

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.compose.BlockEvent
import app.intent2.PlayerUiState
import app.permission.TintedSurface
import app.util.AnalyticsEvents

@Composable
fun NotAvailablePage() {
    if (PlayerUiState.isRefreshing.value) {
        BackHandler(onBack = NoOpAction)
        // Because the effect is keyed on Unit, the event is logged once each time the page enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsEvents.logEvent("show_not_available_page")
        }

        val selectedIndex = remember { mutableStateOf(0) }
        BlockEvent {
            TintedSurface(
                modifier = Modifier.fillMaxSize(),
            ) {
                ThemeBgContent(tapCount = selectedIndex)
            }
        }
    }
}
