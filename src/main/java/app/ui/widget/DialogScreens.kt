/*
 * Draws one of four dialog cards, chosen by the state from PlayerUiState.getAdsInfo().
 * showDialogForState maps states 1 to 4 to a wrapper, and each wrapper passes its own padding,
 * close action and DialogContents entry to showDialogContent. showDialogContent draws a rounded,
 * theme-tinted card inside a full-width Box and, unless showClose is false, overlays a close
 * button on the top-end corner. A close click first replaces PlayerUiState.adsInfoState with a new
 * AdsInfo, then runs the wrapper's action: set flags, log an event, or nothing.
 */
package app.ui.widget

import app.util.AnalyticsEvents
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.permission.DisabledPainterIcon
import com.raldanor.musicplayer.R
import app.music.ui.MusicHomeViewModel
import app.compose.rippleClickable
import app.theme.isDarkTheme as isLightTheme
import app.dallezo.AppPrefs
import app.intent2.PlayerUiState

/**
 * Uses 12dp top and 8dp bottom inner padding, and sets the three flags in EnableFlagsAction when
 * closed.
 */
@Composable
fun showEnableDialog() {
    showDialogContent(
            topPadding = 12.dp,
            bottomPadding = 8.dp,
            onClose = EnableFlagsAction,
            content = DialogContents.enableContent,
    )
}

@Composable
fun showPlainDialog() {
    // Passes no onClose, so closing runs NoOpAction and only resets adsInfoState.
    showDialogContent(
            topPadding = 18.dp,
            bottomPadding = 15.dp,
            content = DialogContents.plainContent,
    )
}

@Composable
fun showCloseTrackedDialog() {
    showDialogContent(
            topPadding = 18.dp,
            bottomPadding = 8.dp,
            onClose = TrackCloseAction,
            content = DialogContents.closeTrackedContent,
    )
}

/** The only dialog without a close button. */
@Composable
fun showDefaultDialog() {
    showDialogContent(
            showClose = false,
            content = DialogContents.defaultContent,
    )
}

/**
 * Runs after adsInfoState is reset and sets the fix-red-dot preference, the notify flag and splash
 * visibility, all to true.
 */
private val EnableFlagsAction: () -> Unit = {
    AppPrefs.setShowFixRedDot(true)
    PlayerUiState.setNotifyEnabled(true)
    MusicHomeViewModel.isSplashVisible.value = true
}

/**
 * Logs one analytics event per close click and does nothing else.
 */
private val TrackCloseAction: () -> Unit = { AnalyticsEvents.logEvent("nonet_win_close") }

/** Rounded card holding [content], with an optional close button in the top end corner. */
@Composable
fun showDialogContent(
        modifier: Modifier = Modifier,
        showClose: Boolean = true,
        topPadding: Dp = 16.dp,
        bottomPadding: Dp = 16.dp,
        onClose: () -> Unit = NoOpAction,
        content: @Composable ColumnScope.() -> Unit,
) {
    // The outer Box spans the full width so the close button can be aligned to its top-end corner,
    // on top of the card.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Modifier order matters here. The 16dp horizontal and 8dp vertical padding come before
        // background, so they stay outside the rounded fill. The 6dp and top/bottom paddings come
        // after it, so they sit inside.
        Column(
                modifier =
                        modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .fillMaxWidth()
                                .background(
                                        if (isLightTheme()) Color(0x1A000000) else Color(0x4D000000),
                                        RoundedCornerShape(8.dp))
                                .padding(horizontal = 6.dp)
                                .padding(top = topPadding, bottom = bottomPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
        // onClose is the remember key, so the wrapped lambda is rebuilt only when a different
        // handler is passed in.
        if (showClose) {
            // Clears the dialog state before handing the click to the caller.
            val onCloseClick = remember(onClose) {
                {
                    // This write runs before onClose, so the caller's action already sees the new
                    // state.
                    PlayerUiState.adsInfoState.value = AdsInfo(0, 7)
                    onClose()
                }
            }
            // The 8dp top and 16dp end padding match the card's outer margin, so the 28dp button
            // sits in the card's corner. Its ripple radius is 14dp, half the box size.
            Box(
                    modifier =
                            Modifier.align(Alignment.TopEnd)
                                    .padding(top = 8.dp, end = 16.dp)
                                    .size(28.dp)
                                    .rippleClickable(14.dp, false, onCloseClick),
                    contentAlignment = Alignment.Center,
            ) {
                // Centers a 16dp icon with no content description inside the 28dp touch box.
                DisabledPainterIcon(
                        painterResource(R.drawable.icon_dialog_close),
                        null,
                        Modifier.size(16.dp),
                        contentScale = ContentScale.Inside,
                )
            }
        }
    }
}

/** Shows the dialog that matches the current state. */
@Composable
fun showDialogForState() {
    // Only states 1 to 4 show a dialog; any other value draws nothing.
    when (PlayerUiState.getAdsInfo().state) {
        1 -> showDefaultDialog()
        2 -> showCloseTrackedDialog()
        3 -> showEnableDialog()
        4 -> showPlainDialog()
        else -> {}
    }
}

/**
 * Default close action, so dialogs without their own handler only reset adsInfoState.
 */
private val NoOpAction: () -> Unit = {}
