/*
 * Shows a draggable, dismissible game-entry bubble at the top start of a box. Whether it appears
 * is decided once from a density check, a config switch, today's close time and a stored close
 * count. While it is shown, drags move its vertical offset, which is clamped on each draw and
 * saved to AppPrefs by a lifecycle callback. Closing it hides it and records the close; the game
 * icon calls onClickGame.
 */
package app.ui.widget

import android.content.res.Resources
import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dallezo.AppPrefs
import app.config.GameEntranceConfig
import app.util.AnalyticsEvents
import app.compose.WeightSpacer
import app.compose.dpToPx
import app.compose.observeLifecycleEvents
import app.compose.rippleClickable
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.game.GameDataManager
import com.raldanor.musicplayer.R

@Composable
fun BoxScope.GameBubble(onClickGame: () -> Unit) {
    // Computed once: a close earlier today hides the bubble; otherwise it shows while the close
    // count is below playPageCloseMax. For example, with a max of 3, counts 0 to 2 show it and 3
    // keeps it hidden.
    var showBubble by remember {
        val config = GameEntranceConfig()
        val value = GameDataManager.isScreenDensityHigh() && config.playPageSwitch &&
                if (DateUtils.isToday(AppPrefs.playPageGameEntranceCloseTime)) {
                    false
                } else {
                    AppPrefs.getPlayPageGameEntranceCloseCount2() < config.playPageCloseMax
                }
        mutableStateOf(value)
    }

    if (showBubble) {
        // This is the allowed translationY range in pixels, from the status bar height to the
        // screen height minus the navigation bar and the 36 dp bubble height. For example, status
        // 60, screen 2400, nav 130 and 36 dp as 108 px give 60..2162.
        val range = remember {
            val start = ScreenUtils.getStatusBarHeight().toFloat()
            val screenHeight = ScreenUtils.getRealScreenHeight()
            val system = Resources.getSystem()
            val identifier = system.getIdentifier("navigation_bar_height", "dimen", "android")
            // An identifier of 0 means the dimension was not found, so no navigation bar space is
            // reserved.
            val navigationBarHeight = if (identifier != 0) system.getDimensionPixelSize(identifier) else 0
            val end = (screenHeight -
                    navigationBarHeight -
                    dpToPx(36f)).toFloat()
            start..end
        }
        // Starts from the saved offset; drags add to it unclamped, so every read clamps it.
        val offsetY = remember {
            mutableStateOf(AppPrefs.playPageGameEntranceOffsetY)
        }
        // The first callback logs the show event, and the second saves the clamped offset so the
        // bubble returns to that position.
        observeLifecycleEvents({
            AnalyticsEvents.instance.logEvent("bubble_show")
        }, {
            AppPrefs.playPageGameEntranceOffsetY = offsetY.value.coerceIn(range)
        })
        Row(modifier = Modifier
            .align(Alignment.TopStart)
            .graphicsLayer {
                // Reading the offset inside the graphics layer moves the bubble on drag without a
                // new layout.
                translationY = offsetY.value.coerceIn(range)
            }
            .draggable(
                state = rememberDraggableState {
                    // Each vertical drag delta, in pixels, shifts the offset.
                    offsetY.value += it
                },
                orientation = Orientation.Vertical,
                startDragImmediately = false
            )
            .size(64.dp, 36.dp)
            .background(
                color = Color(0x66000000),
                shape = RoundedCornerShape(
                    topEnd = 18.dp,
                    bottomEnd = 18.dp,
                )
            ),
            verticalAlignment = Alignment.CenterVertically) {
            // Hides the bubble at once. The stored time and the incremented count keep it hidden
            // in later compositions, and reaching the max logs bubble_close3.
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = "close", modifier = Modifier
                    .rippleClickable(rippleRadius = 14.dp, shareSource = false, action = {
                        showBubble = false
                        AppPrefs.playPageGameEntranceCloseTime = System.currentTimeMillis()
                        AppPrefs.playPageGameEntranceCloseCount =
                            AppPrefs.getPlayPageGameEntranceCloseCount2() + 1
                        if (AppPrefs.getPlayPageGameEntranceCloseCount2() >= GameEntranceConfig().playPageCloseMax) {
                            AnalyticsEvents.instance.logEvent("bubble_close3")
                        }
                    })
                    .padding(6.dp)
                    .size(16.dp),
                alpha = 0.6f
            )
            // Pushes the game icon to the row's end, away from the close icon.
            WeightSpacer(1f)
            Image(
                painter = painterResource(R.drawable.icon_game_playpage),
                contentDescription = "game",
                modifier = Modifier.rippleClickable(rippleRadius = 15.dp, shareSource = false, action = {
                    onClickGame.invoke()
                }).size(30.dp),
            )
        }
    }
}

/** The bubble's icon click: a ripple of [rippleRadius] (the icons share no interaction source). */
private fun Modifier.rippleClickable(
    rippleRadius: androidx.compose.ui.unit.Dp,
    shareSource: Boolean,
    action: () -> Unit,
): Modifier = rippleClickable(radius = rippleRadius, onClick = action)
