/*
 * Shows a full-screen mascot promotion overlay when stored preferences, a mascot settings state
 * and a block check allow it and a player flag is set. A keyed effect waits for cached data and
 * for nothing else to be playing or loading. It then sets a local flag and records the showing's
 * count and time in preferences. After that, one coroutine plays three Animatable steps in order
 * and bumps a shared counter after each step; the layout reads the counter to reveal the Lottie
 * loop, the badge, the two buttons and the shimmer in stages. No-op handlers consume back presses
 * and backdrop taps.
 */
package mascot.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.CacheDataSource
import app.compose.Space as SizedSpacer
import app.compose.logInfoIfEnabled
import app.compose.noIndicationClickable as noRippleClickable
import app.compose.pxToDp
import app.config3.RamBlockConfig
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.compose.formatDateTime
import app.dallezo.AppPrefs
import app.theme.AppTypography
import app.util.AnalyticsEvents
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.time.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mascot.MascotManager

@Composable
internal fun MascotUpNewDialog() {

    // Evaluated once when the composable enters composition; later changes to the preference, the
    // settings state or the block config do not re-run it while this call stays composed.
    val isShowDialog = remember {
        AppPrefs.showMascotUpNewDialog2
                && MascotManager.settings.state.value == 2
                && !RamBlockConfig().isBlocked()
    }


    if (isShowDialog) {

        // Runs once per entry. resetTime is true only when the preference flag is still set and
        // the last recorded showing was not today; the result goes to PlayerUiState, and the
        // current count and time are logged under the MascotUpNew tag.
        LaunchedEffect(Unit) {
            val resetTime = AppPrefs.showMascotUpNewDialog2
                    && TimeUtils.isNotToday(AppPrefs.showMascotUpNewDialogTime)
            PlayerUiState.setShowMascotUpNewDialog(
                resetTime
            )

            val count = AppPrefs.showMascotUpNewDialogCount
            val time = AppPrefs.showMascotUpNewDialogTime

            ("\n                UpNewDialog->\n" +
                    "                count:$count,\n" +
                    "                time:${time.formatDateTime()}\n                ").logInfoIfEnabled(
                "MascotUpNew"
            )
        }

        // Nothing below is composed while PlayerUiState.upgrade.value is false.
        if (PlayerUiState.upgrade.value) {

            // Local flag that switches the overlay on; the block below sets it at most once, and
            // nothing here resets it.
            val glowState = remember { mutableStateOf(false) }

            // Shows the dialog once there is cached data and nothing else is in the way
            val empty = remember<suspend CoroutineScope.() -> Unit> {
                {
                    // Skips the whole attempt while an ad or room is playing; it is tried again
                    // only when one of the effect keys changes.
                    if (!HomePagerRouter.isAdOrRoomPlaying()) {
                        // The cache count is read on the IO dispatcher, then control returns to
                        // the effect's own context before any Compose state is touched.
                        val checkout = withContext(Dispatchers.IO) {
                            CacheDataSource.count > 0
                        }
                        if (checkout) {
                            // Waits 600 ms, then re-checks every condition, because the player,
                            // loading or mascot state may have changed meanwhile; if the keys
                            // change during the wait, this run is cancelled and a new one starts.
                            delay(600L)
                            // The glowState check stops a relaunch after showing from counting the
                            // same showing twice.
                            if (!glowState.value
                                && !HomePagerRouter.isAdOrRoomPlaying()
                                && !PlayerUiState.isLoading.value
                                && !MascotManager.mascotState.value
                            ) {
                                glowState.value = true

                                // Records the showing: calls setShowDialog(false), adds one to the
                                // stored count and stamps the current time, which the next entry's
                                // isNotToday check reads.
                                AppPrefs.setShowDialog(false)
                                AppPrefs.showMascotUpNewDialogCount += 1

                                AppPrefs.showMascotUpNewDialogTime =
                                    System.currentTimeMillis()
                            }
                        }
                    }
                }
            }

            // Relaunches the attempt whenever the ad-playing state or the loading flag changes,
            // cancelling any run still inside its delay.
            LaunchedEffect(
                HomePagerRouter.musicInAdState,
                PlayerUiState.isLoading.value,
                block = empty
            )

            // Everything from here on is composed only after the showing has been recorded.
            if (glowState.value) {
                // Stage counter: it is 0 before any animation, 1, 2 and 3 after each step
                // finishes, and 4 after the loop; the layout below gates each element on it.
                var count by remember { mutableStateOf(0) }

                // Animations played one after another; each finished step advances the count
                val aniListState = remember {
                    // Each pair holds an Animatable and the suspend script run on it. Step 0
                    // swings the card from -90° past 15° to 0° (400 ms, then 100 ms). Step 1 grows
                    // the badge scale from 0 to 1 in 400 ms. Step 2 nudges the badge 12 px left
                    // and back in 400 ms total.
                    listOf<Pair<Animatable<Float, AnimationVector1D>, suspend Animatable<Float, *>.() -> Unit>>(
                        Animatable(-90f) to {
                            animateTo(15f, tween(durationMillis = 400, easing = LinearEasing))
                            animateTo(0f, tween(durationMillis = 100, easing = FastOutSlowInEasing))
                        },
                        Animatable(0f) to {
                            animateTo(1f, tween(durationMillis = 400, easing = LinearEasing))
                        },
                        Animatable(0f) to {
                            animateTo(-12f, tween(durationMillis = 200, easing = LinearEasing))
                            animateTo(0f, tween(durationMillis = 200, easing = LinearEasing))
                        },
                    )
                }

                // Screen width converted to dp and read once; half of it pushes the card down and
                // also enters the top-offset formula.
                val realRowDp = remember {
                    ScreenUtils.getScreenWidth().pxToDp()
                }

                val offsetState = remember {
                    // Subtracts 310 from the height in dp, halves it, then subtracts half the
                    // width. Example: 800 dp tall and 360 dp wide gives (800 - 310) / 2 - 180 = 65
                    // dp; 600 by 400 gives -55, which is clamped to 0.
                    val top = (ScreenUtils.getScreenHeight().pxToDp() - 310) / 2 - realRowDp * 0.5f

                    if (top < 0f) 0f else top
                }

                // Logs the show event, then runs the three scripts in list order, each awaiting
                // the previous one; since nothing suspends between the last two increments, count
                // reaches 3 and 4 together after about 1.3 s.
                LaunchedEffect(Unit) {
                    trackPetEvent("show")
                    aniListState.forEach {
                        it.second(it.first)
                        count += 1
                    }

                    count += 1
                }

                // A no-op handler consumes back presses, so back cannot leave the overlay while it
                // is shown.
                BackHandler(onBack = EmptyAction)

                // Dims the screen with black at alpha 0xCC, about 80 percent; its no-op click
                // keeps taps from reaching the content beneath.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xCC000000))
                        .padding(top = offsetState.dp)
                        .noRippleClickable(onClick = EmptyActionSecond)
                ) {

                    Image(
                        painter = painterResource(
                            R.drawable.icon_pet_upnew_bg
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                        alignment = Alignment.Center
                    )

                    // The Lottie layer appears once the swing step ends and then loops forever.
                    if (count > 0) {
                        val composition = rememberLottieComposition(
                            LottieCompositionSpec.RawRes(
                                R.raw.mascot_up_new
                            )
                        )
                        val progress by animateLottieCompositionAsState(
                            composition = composition.value,
                            iterations = LottieConstants.IterateForever
                        )
                        LottieAnimation(
                            composition = composition.value,
                            progress = progress,
                        )
                    }

                    // Starts the card half a screen width below the box's top padding, over the
                    // full-width background image.
                    Column(
                        modifier = Modifier
                            .padding(top = (realRowDp * 0.5f).dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Box(
                            modifier = Modifier
                                .graphicsLayer {
                                    // Reads step 0 inside the draw layer, so the swing updates
                                    // without recomposing the card.
                                    rotationZ = aniListState[0].first.value
                                }
                                .size(250.dp)
                                .clip(RoundedCornerShape(24.dp))
                        ) {
                            Image(
                                painter = painterResource(R.drawable.icon_pet_upnew_bg2),
                                contentDescription = null,
                                modifier = Modifier.matchParentSize(),
                                contentScale = ContentScale.FillBounds,
                                alignment = Alignment.Center
                            )

                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.icon_pet_upnew),
                                    contentDescription = null,
                                    modifier = Modifier,
                                    contentScale = ContentScale.FillWidth,
                                    alignment = Alignment.Center
                                )

                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 4.dp)
                                        .padding(top = 8.dp, bottom = 4.dp),
                                    text = stringResource(R.string.string_9003),
                                    color = Color(0xFF1D37C4),
                                    fontSize = 18.sp,
                                    fontStyle = FontStyle.Italic,
                                    fontWeight = FontWeight.Black,
                                    fontFamily = AppTypography.fontFamily,
                                    textAlign = TextAlign.Center
                                )

                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 4.dp)
                                        .padding(bottom = 20.dp),
                                    text = stringResource(R.string.string_9014),
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                    fontFamily = AppTypography.fontFamily,
                                    textAlign = TextAlign.Center
                                )
                            }

                            // Same condition as count > 0: the badge appears at scale 0 just as
                            // step 1 starts growing it.
                            if (count >= 1) {
                                Image(
                                    painter = painterResource(
                                        R.drawable.icon_pet_upnew_come_on
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(top = 83.dp, start = 28.dp)
                                        .graphicsLayer {
                                            scaleX = aniListState[1].first.value
                                            scaleY = aniListState[1].first.value
                                            // Pivot is the top-right corner, so the badge grows
                                            // out from there; the fixed -15 px keeps it shifted
                                            // left, so the nudge ranges from -15 to -27 px.
                                            transformOrigin = TransformOrigin(1f, 0f)
                                            translationX = aniListState[2].first.value + -15
                                        }
                                )
                            }

                            // The shimmer starts in the same frame as the buttons. Each cycle
                            // waits 1000 ms, then sweeps a band of white at up to 35 percent alpha
                            // over 600 ms, clipped to the card's rounded corners.
                            if (count == 4) {
                                ShimmerEffect(
                                    modifier = Modifier
                                        .matchParentSize()
                                        .clip(RoundedCornerShape(24.dp)),
                                    colors = listOf(
                                        Color.White.copy(alpha = 0f),
                                        Color.White.copy(alpha = 0.35f),
                                        Color.White.copy(alpha = 0f),
                                    ),
                                    width = 60,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(
                                            durationMillis = 600,
                                            delayMillis = 1000,
                                            easing = FastOutLinearInEasing
                                        ),
                                        repeatMode = RepeatMode.Restart
                                    ),
                                    angle = 30f,
                                )
                            }
                        }

                        SizedSpacer(16)
                        // Both slots share the 250 dp width equally after the spacer; their entry
                        // transitions start when count reaches 3.
                        Row(
                            modifier = Modifier.size(250.dp)
                        ) {
                            AnimatedVisibility(
                                modifier = Modifier.weight(1f),
                                visible = count >= 3,
                                enter = slideInHorizontally(
                                    animationSpec = tween(
                                        durationMillis = 600
                                    ),
                                    initialOffsetX = IntSelector
                                ) + fadeIn(
                                    animationSpec = tween(
                                        durationMillis = 600
                                    )
                                ),
                                content = FadeInContent
                            )
                            SizedSpacer(12)
                            // Same slide and fade as the first slot but 200 ms later, so the two
                            // buttons arrive staggered.
                            AnimatedVisibility(
                                modifier = Modifier.weight(1f),
                                visible = count >= 3,
                                enter = slideInHorizontally(
                                    animationSpec = tween(
                                        durationMillis = 600,
                                        delayMillis = 200
                                    ),
                                    initialOffsetX = IntTargetSelector
                                ) + fadeIn(
                                    animationSpec = tween(
                                        durationMillis = 600,
                                        delayMillis = 200
                                    )
                                ),
                                content = FadeInContentSecond
                            )
                        }
                    }
                }

            }


        }

    }

}

/**
 * Sends a pet_win analytics event with the given value as its act parameter; the dialog calls it
 * with show when the animation sequence begins.
 */
internal fun trackPetEvent(act: String) {
    AnalyticsEvents.logEvent(
        "pet_win",
        "act" to act,
    )
}
