/*
 * Shows a full-screen dimmed overlay whose content depends on the integer phase in
 * ApplyingPageState. Phase -1 hides it. Phases 1 and 2 show a rotating loading icon above a status
 * text. Phase 3 plays a Lottie success animation above ApplySuccessContent. While the overlay is
 * shown, the full-size box carries an empty click handler and the back button is routed through
 * ApplyStatusBackPress. ApplyingSpinner drives its angle from an infinite transition and passes
 * that State to SpinnerRotation, which writes it into the icon's graphics layer.
 */
package personalise

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.musicplayer.R
import app.compose.noIndicationClickable

@Composable
fun ApplyStatusAnimation(state: ApplyingPageState) {
    // Any phase other than -1 keeps the overlay visible, including values outside 1..3, which show
    // only the dim background.
    AnimatedVisibility(
        visible = state.phase != -1,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween())
    ) {
        Box(
            modifier = Modifier
                .noIndicationClickable {}
                .fillMaxSize()
                .background(Color(0xCC000000))
        ) {
            // The handler exists only while this content is composed, so back presses reach
            // ApplyStatusBackPress(state) only during the overlay.
            BackHandler(onBack = ApplyStatusBackPress(state))
            if (state.phase == 1 || state.phase == 2) {
                // The 90 dp bottom padding lifts the spinner above the text, which shares the same
                // centre alignment.
                Box(modifier = Modifier.align(Alignment.Center).padding(bottom = 90.dp)) {
                    ApplyingSpinner()
                }
                val phase = state.phase
                // The string resource is chosen by phase, so phase 1 and phase 2 each show a
                // different message.
                Text(
                    text = stringResource(if (phase != 1) (if (phase != 3) 2131951706 else 2131951703) else 2131951942),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center
                )
            } else if (state.phase == 3) {
                // The 116 dp bottom padding lifts the success animation above ApplySuccessContent,
                // which is also centred.
                Box(modifier = Modifier.align(Alignment.Center).padding(bottom = 116.dp)) {
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.apply_suc))
                    // With default arguments, the progress plays the composition once and holds at
                    // the end; it stays at 0 until the raw resource has loaded.
                    val progress by animateLottieCompositionAsState(composition)
                    LottieAnimation(composition, progress)
                }
                AnimatedVisibility(
                    visible = true,
                    modifier = Modifier.align(Alignment.Center),
                    enter = fadeIn(animationSpec = tween()),
                    exit = fadeOut(animationSpec = tween())
                ) {
                    ApplySuccessContent(state)
                }
            }
        }
    }
}

@Composable
fun ApplyingSpinner() {
    val transition = rememberInfiniteTransition(label = "Applying")
    // The angle makes one full linear turn every 1000 ms and restarts at 0 instead of reversing.
    val angle = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing), RepeatMode.Restart),
        label = "Applying"
    )
    val content = painterResource(R.drawable.icon_loading)
    val modifier: Modifier = Modifier
    // Keyed on the angle State object rather than its value, so the same layer block is kept; it
    // reads the angle during the layer phase and the icon rotates without recomposing.
    val rotationLayer = remember(angle) { SpinnerRotation(angle) }
    Image(
        painter = content,
        contentDescription = null,
        modifier = modifier.graphicsLayer(rotationLayer).size(40.dp)
    )
}
