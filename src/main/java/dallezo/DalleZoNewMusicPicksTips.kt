/*
 * Draws a full-screen overlay with a gradient tip bubble, an arrow image and a 40dp tap target,
 * placed vertically from the anchor offset in the music play view model's player state. The
 * caller's onDismiss gets false when the overlay times out or the surrounding area is tapped, and
 * true when the 40dp target is tapped. The bubble's measured height feeds back through a state
 * value into its own vertical offset. The first pass places it using a height of 0, and the next
 * recomposition corrects it with the real height.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.compose.autoMirror as flipWhenRtl
import app.compose.isRtlLayout
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.viewmodel.scopedViewModelStoreOwner
import app.musicplay.MusicPlayViewModel
import app.theme.AppTypography
import ad.playdetail.PlayDetailAdLogic
import app.intent2.PlayerUiState
import kotlinx.coroutines.delay
import kotlin.math.abs

@Composable
fun DalleZoNewMusicPicksTips(onDismiss: (inviteEnter: Boolean) -> Unit) {
    val isPlayerPage = PlayDetailAdLogic.isCountdownActive()
    val isHomePage = PlayerUiState.isHome()
    // When either check is true, nothing is composed and the timeout below is never launched, so
    // this composable never calls onDismiss.
    if (isPlayerPage || isHomePage) return

    // Dismiss the tip automatically after 3 seconds
    LaunchedEffect(Unit) {
        delay(3000)
        onDismiss(false)
    }
    val viewModelStoreOwner = scopedViewModelStoreOwner("music_play", false)
    val musicPlayViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)
    // Holds the row's last measured height in pixels; 0 means it has not been measured yet, which
    // the visibility check below relies on.
    val boxHeight = remember { mutableStateOf(0) }
    // Worked example: if 24dp is 72px, the anchor is 500 and the measured height is 120, the
    // offset is 500 - 48/2 = 476. Because of abs, a row shorter than 24dp is also shifted up by
    // half the difference.
    val minBoxHeight = 24.dpIntToPx
    // Centers the tip vertically on the 24dp anchor
    val textBoxOffset =
        musicPlayViewModel.playerState.anchorOffsetY - (abs(boxHeight.value - minBoxHeight) / 2)

    // Covers the whole screen with no click indication, so any tap not taken by the 40dp target
    // dismisses with false.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .noIndicationClickable {
                onDismiss(false)
            }
    ) {
        // The row is composed while the offset is positive, or before its first measurement when
        // the anchor is positive; its height is only recorded after it has been composed.
        if (textBoxOffset > 0 ||
            (boxHeight.value == 0 && musicPlayViewModel.playerState.anchorOffsetY > 0)
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .graphicsLayer {
                        // The translation only moves the drawn row and leaves its layout at the
                        // top edge, so onSizeChanged still reports the row's own height.
                        translationY = textBoxOffset.toFloat()
                    }
                    .onSizeChanged {
                        // Writing the height triggers recomposition, which recomputes
                        // textBoxOffset from the real height instead of 0.
                        boxHeight.value = it.height
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val bgRes = R.drawable.icon_lt_new_music_picks_guide_arrow
                Text(
                    text = stringResource(R.string.lt_music_picks_tips),
                    modifier = Modifier
                        .widthIn(max = 300.dp)
                        .background(
                            brush = Brush.linearGradient(
                                colorStops = arrayOf(
                                    0.0f to Color(0xFFFF2A74),
                                    1.0f to Color(0xFFFF5040),
                                )
                            ), shape = RoundedCornerShape(18.dp)
                        )
                        .padding(horizontal = 11.dp, vertical = 12.dp)
                        .clip(RoundedCornerShape(18.dp)),
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                )
                val isRtl = isRtlLayout()
                Image(
                    painter = painterResource(bgRes), contentDescription = null,
                    modifier = Modifier
                        .graphicsLayer {
                            // Shifts the arrow 2px toward the text, which sits left of it in
                            // left-to-right layouts and right of it in right-to-left ones.
                            translationX = if (isRtl) 2f else -2f
                        }
                        .flipWhenRtl(false)
                )
                VerticalSpacer(20f)
                // An empty 40dp box that serves only as the tap target reporting onDismiss(true).
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .rippleClickable(20f) {
                            onDismiss(true)
                        }
                ) {}
            }
        }
    }
}
