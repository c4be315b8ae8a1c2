/*
 * Provides a ruler-style picker for a speed from 0.2x to 3.0x in 0.1 steps. It draws 29 ticks in a
 * horizontally scrolling row and turns the scroll offset in pixels into a speed using the tick
 * spacing. Dragging updates the shown speed without notifying the caller. When a drag or fling
 * stops, the snap effect moves to the nearest tick and calls onSelect. Buttons and tap areas use
 * animateScrollTo instead, which reports the target speed at once and sets the shared scrollFlag
 * so the end of that animation is not snapped again.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.util.VibrateUtils
import com.raldanor.musicplayer.R
import ads.policy.PlacementPolicy.fadingEdges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lyric.FadingEdges
import app.compose.Space
import app.compose.WeightSpacer
import app.compose.rippleClickable
import app.compose.noIndicationClickable
import app.ui.mine.appColorFilters
import app.theme.currentTextStyle as appColors
import app.theme.isDarkTheme
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Reports the target speed before the animation starts. The flag is set first so that when the
 * animation ends, shouldSnap consumes it instead of snapping and calling onSpeedChange a second
 * time.
 */
private fun animateScrollTo(
    flag: BooleanValue,
    scope: CoroutineScope,
    itemWidth: Float,
    startOffset: Float,
    onSpeedChange: (Float) -> Unit,
    speedValue: MutableState<Float>,
    scrollState: ScrollState,
    scrollOffset: Float
) {
    flag.value = true
    updateSpeedAndNotify(
        itemWidth = itemWidth,
        startOffset = startOffset,
        onSpeedChange = onSpeedChange,
        speedValue = speedValue,
        scrollOffset = scrollOffset
    )
    scope.launch {
        scrollState.animateScrollTo(scrollOffset.toInt())
    }
}
/**
 * Gives the raw number of the stored ruler width in dp, which stays zero until onSizeChanged has
 * measured the box.
 */
private fun getCurrentOffset(speedValue: MutableState<Dp>) = speedValue.value.value
/**
 * Turns a pixel offset into a speed: it rounds offset/itemWidth to whole ticks, divides by 10 and
 * adds startOffset. For example, 312 px at 39 px per tick is 8 ticks, so 0.8 + 0.2 = 1.0.
 */
private fun updateSpeed(
    itemWidth: Float,
    startOffset: Float,
    onSpeedChange: (Float) -> Unit,
    speedValue: MutableState<Float>,
    scrollOffset: Float,
    changeSpeed: Boolean
) {
    // The round trip through a one-decimal string removes float noise, so a value like 0.99999
    // becomes 1.0 and still matches the major speeds below.
    val speed = String.format(
        Locale.US, "%.1f",
        (scrollOffset / itemWidth).roundToInt() / 10.0f + startOffset
    ).toFloat()
    // Vibrates only when 1.0, 2.0 or 3.0 is reached from a different speed, so repeated updates on
    // the same tick during a drag vibrate once.
    if (speed in listOf(1.0f, 2.0f, 3.0f)) {
        if (speed != speedValue.value) {
            VibrateUtils.vibrate()
        }
    }
    speedValue.value = speed
    // The live drag updates pass false, so they change only the displayed value and leave the
    // caller unnotified until the snap.
    if (changeSpeed) {
        onSpeedChange(speed)
    }
}

/**
 * Used for snaps and taps, where the caller must learn the new speed.
 */
private fun updateSpeedAndNotify(
    itemWidth: Float,
    startOffset: Float,
    onSpeedChange: (Float) -> Unit,
    speedValue: MutableState<Float>,
    scrollOffset: Float
) {
    updateSpeed(itemWidth, startOffset, onSpeedChange, speedValue, scrollOffset, true)
}

// Moves the selection by the given speed step, clamped to the 29 ticks.
private fun stepSpeed(
    itemWidth: Float,
    speedValue: MutableState<Float>,
    flag: BooleanValue,
    scope: CoroutineScope,
    onSpeedChange: (Float) -> Unit,
    scrollState: ScrollState,
    step: Float
) {
    // Finds the target tick from the current speed. For example, 1.0 with step 0.1 gives (1.0 +
    // 0.1 - 0.2) * 10 = 9 spacings, which is 1.1x. From 3.0, the result 29 is coerced to 28.
    // roundToInt absorbs float error such as 8.9999.
    animateScrollTo(
        flag = flag,
        scope = scope,
        itemWidth = itemWidth,
        startOffset = 0.2f,
        onSpeedChange = onSpeedChange,
        speedValue = speedValue,
        scrollState = scrollState,
        scrollOffset = ((speedValue.value + step - 0.2f) * 10).coerceIn(0.0f, 28f).roundToInt() * itemWidth
    )
}

@Composable
fun SpeedSelectView(
    speed: Float,
    onSelect: (Float) -> Unit
) {
    val scrollState = rememberScrollState()
    // Sets the width of one tick line; labelWidth is the gap after each tick (its end padding) and
    // also the size of the step icons.
    val itemWidth = 1.dp
    val labelWidth = 12.dp
    // Holds the measured width of the ruler box, not a speed. It is set once in onSizeChanged, and
    // the ruler is only composed after it becomes non-zero because the side spacers depend on it.
    val speedValue = remember { mutableStateOf(0.dp) }
    // pixel distance between two neighbouring ticks
    val speedPositionX = run {
        val density = LocalDensity.current
        // Both dp sizes are rounded to whole pixels separately. For example, at density 3 this
        // gives 36 + 3 = 39 px per tick.
        val labelWPx = with(density) { labelWidth.toPx() }.roundToInt()
        val widthPx = with(density) { itemWidth.toPx() }.roundToInt()
        labelWPx.toFloat() + widthPx
    }
    // Holds the displayed speed, seeded from the argument when this composable first enters
    // composition.
    val currentSpeed = remember { mutableStateOf(speed) }
    // Scrolls once to the tick for the incoming speed: 1.5 gives (1.5 - 0.2) * 10 = 13 spacings,
    // and toInt truncates the pixel value.
    LaunchedEffect(Unit) {
        val index = ((speed - 0.2f) * speedPositionX * 10).toInt()
        scrollState.scrollTo(index)
    }
    // Shared with animateScrollTo and the snap effect; it is set before each scroll that the code
    // starts itself.
    val scrollFlag = remember {
        BooleanValue()
    }
    // true once a user scroll has stopped and the position should snap to a tick
    val shouldSnap = remember {
        // This derived state has a side effect. It is false while scrolling. When a scroll ends
        // with the flag set, it clears the flag and stays false. Only a scroll that ends with the
        // flag clear, such as a user drag or fling, yields true. It also starts as true while
        // idle, so the snap effect runs once at first composition.
        derivedStateOf {
            if (scrollState.isScrollInProgress) {
                false
            } else if (scrollFlag.value) {
                scrollFlag.value = false
                false
            } else {
                true
            }
        }
    }
    val scope = rememberCoroutineScope()
    // Re-runs each time shouldSnap flips, but acts only when it is true.
    LaunchedEffect(shouldSnap.value) {
        if (shouldSnap.value) {
            scope.launch {
                // Picks the nearest tick: 330 px at 39 px per tick is 8.46, which rounds to 8, so
                // 1.0x. The index stays within 0 to 28.
                val index = (scrollState.value / speedPositionX).roundToInt().coerceIn(0, 28)
                // Set before the snap animation so that its own end is consumed by shouldSnap
                // rather than starting another snap.
                scrollFlag.value = true
                updateSpeedAndNotify(
                    itemWidth = speedPositionX,
                    startOffset = 0.2f,
                    onSpeedChange = onSelect,
                    speedValue = currentSpeed,
                    scrollOffset = index * speedPositionX
                )
                scrollState.animateScrollTo((index * speedPositionX).toInt())
            }
        }
    }

    // Runs on every change of the scroll pixel value. During a user drag it refreshes the
    // displayed speed. It is skipped while a programmatic scroll holds the flag and while a snap
    // is pending.
    LaunchedEffect(scrollState.value) {
        if (!scrollFlag.value && !shouldSnap.value) {
            updateSpeed(
                itemWidth = speedPositionX,
                startOffset = 0.2f,
                onSpeedChange = onSelect,
                speedValue = currentSpeed,
                scrollOffset = scrollState.value.toFloat(),
                changeSpeed = false
            )
        }
    }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Space(32.dp)
            Box(
                modifier = Modifier
                    .rippleClickable(16.dp) {
                        // Steps down by 0.1, through the same animated path as a tap.
                        stepSpeed(speedPositionX, currentSpeed, scrollFlag, scope, onSelect, scrollState, -0.1f)
                    }
                    .size(24.dp)
                    .background(appColors().buttonBackground, CircleShape)
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_speed_reduce),
                    contentDescription = null,
                    modifier = Modifier
                        .size(labelWidth)
                        .align(Alignment.Center)
                )
            }
            WeightSpacer()
            Space(24.dp)
            Text(
                text = "${currentSpeed.value}X",
                modifier = Modifier.padding(horizontal = 10.dp),
                color = appColors().textPrimary,
                fontSize = 24.sp
            )
            Box(
                modifier = Modifier
                    .rippleClickable(16.dp) {
                        // Reset jumps to tick 8, which is 0.8 + 0.2 = 1.0x.
                        animateScrollTo(
                            flag = scrollFlag,
                            scope = scope,
                            itemWidth = speedPositionX,
                            startOffset = 0.2f,
                            onSpeedChange = onSelect,
                            speedValue = currentSpeed,
                            scrollState = scrollState,
                            scrollOffset = 8 * speedPositionX
                        )
                    }
                    .size(24.dp)
                    .background(appColors().buttonBackground, CircleShape)
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_speed_reset),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
            WeightSpacer()
            Box(
                modifier = Modifier
                    .rippleClickable(16.dp) {
                        stepSpeed(speedPositionX, currentSpeed, scrollFlag, scope, onSelect, scrollState, 0.1f)
                    }
                    .size(24.dp)
                    .background(appColors().buttonBackground, CircleShape)
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_speed_add),
                    contentDescription = null,
                    modifier = Modifier
                        .size(labelWidth)
                        .align(Alignment.Center)
                )
            }
            Space(32.dp)
        }
        Space(14.dp)
        // Fixed pointer above the centre of the ruler.
        Image(
            painter = painterResource(R.drawable.icon_speed_select),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = itemWidth),
            colorFilter = appColorFilters().primary
        )
        Space(8.dp)
        Box(
            modifier = Modifier
                .fadingEdges(FadingEdges(start = 40.dp, end = 40.dp))
                .fillMaxWidth()
                .onSizeChanged {
                    // Keeps only the first non-zero measurement; later size changes do not replace
                    // it.
                    if (speedValue.value == 0.dp) {
                        speedValue.value = pxToDp(it.width)
                    }
                }
        ) {
            // The ruler is composed only after the width is known, since its spacers are half of
            // that width.
            if (getCurrentOffset(speedValue) > 0f) {
                Row(
                    modifier = Modifier
                        .horizontalScroll(scrollState)
                        .fillMaxWidth()
                ) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.Bottom
                            ) {
                                // Half the box width minus half a tick puts the centre of tick 0
                                // at the box centre at scroll 0, matching the indicator line. The
                                // same spacer after tick 28 lets the last tick reach the centre.
                                Spacer(modifier = Modifier.width(speedValue.value / 2 - itemWidth / 2))
                                val tickColor = if (isDarkTheme()) appColors().textSecondary else Color.Gray
                                // 29 ticks from 0.2x to 3.0x, whole speeds drawn taller
                                var tickSpeed = 0.2f
                                for (i in 0 until 29) {
                                    // The last tick has no trailing gap, so the content is the box
                                    // width plus 28 spacings and the maximum scroll is 28
                                    // spacings, which is 3.0x.
                                    val tickModifier = Modifier.padding(end = if (i == 28) 0.dp else labelWidth)
                                    val majorSpeeds = listOf(1.0f, 2.0f, 3.0f)
                                    // tickSpeed adds 0.1f repeatedly and drifts, so it is
                                    // formatted to one decimal before being compared with the
                                    // whole speeds.
                                    val text = String.format(Locale.US, "%.1f", tickSpeed)
                                    Box(
                                        modifier = tickModifier
                                            .size(itemWidth, if (text.toFloat() in majorSpeeds) 32.dp else 16.dp)
                                            .background(tickColor)
                                    )
                                    tickSpeed += 0.1f
                                }
                                Spacer(modifier = Modifier.width(speedValue.value / 2 - itemWidth / 2))
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dp)
                            ) {
                                Spacer(modifier = Modifier.width(speedValue.value / 2 - itemWidth / 2))
                                // Each label slot spans five tick spacings and is centred on its
                                // tick.
                                val labelSlotWidth = pxToDp(5.0f * speedPositionX)
                                Spacer(
                                    modifier = Modifier.width(pxToDp(8.0f * speedPositionX) - 0.5f * labelSlotWidth)
                                )
                                SpeedLabel("1.0x", labelSlotWidth)
                                // Ten spacings minus one slot moves to the next whole speed, tick
                                // 18 for 2.0x and then tick 28 for 3.0x.
                                Spacer(modifier = Modifier.width(pxToDp(10.0f * speedPositionX) - labelSlotWidth))
                                SpeedLabel("2.0x", labelSlotWidth)
                                Spacer(modifier = Modifier.width(pxToDp(10.0f * speedPositionX) - labelSlotWidth))
                                SpeedLabel("3.0x", labelSlotWidth)
                            }
                        }
                        // tap areas jumping to 0.2x, 1.0x, 1.5x, 2.0x, 2.5x and 3.0x
                        Row(modifier = Modifier.matchParentSize()) {
                            // The tap overlay lies inside the scrolled content, so it moves with
                            // the ticks.
                            val segmentWidth = pxToDp(5.0f * speedPositionX)
                            // Starts 2.5 spacings left of tick 0 so that each later five-spacing
                            // segment is centred on its target tick.
                            Spacer(modifier = Modifier.width(speedValue.value / 2 - pxToDp(speedPositionX * 2.5f)))
                            // This first area is eight spacings wide, from 2.5 left of tick 0 to
                            // 5.5, and jumps to offset 0, which is 0.2x.
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(pxToDp(8.0f * speedPositionX))
                                    .noIndicationClickable {
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 0.0f
                                        )
                                    }
                            )
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(segmentWidth)
                                    .noIndicationClickable {
                                        // Spans 5.5 to 10.5 spacings around tick 8, which is 1.0x.
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 8 * speedPositionX
                                        )
                                    }
                            )
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(segmentWidth)
                                    .noIndicationClickable {
                                        // Centred on tick 13, which is 0.2 + 1.3 = 1.5x.
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 13 * speedPositionX
                                        )
                                    }
                            )
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(segmentWidth)
                                    .noIndicationClickable {
                                        // Centred on tick 18, which is 2.0x.
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 18 * speedPositionX
                                        )
                                    }
                            )
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(segmentWidth)
                                    .noIndicationClickable {
                                        // Centred on tick 23, which is 2.5x.
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 23 * speedPositionX
                                        )
                                    }
                            )
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(segmentWidth)
                                    .noIndicationClickable {
                                        // Centred on tick 28, the end of the scroll range, which
                                        // is 3.0x.
                                        animateScrollTo(
                                            scrollFlag, scope, speedPositionX, 0.2f, onSelect,
                                            currentSpeed, scrollState, 28 * speedPositionX
                                        )
                                    }
                            )
                        }
                    }
                }
                // center indicator line
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = speedValue.value / 2 - itemWidth / 2)
                        .background(appColors().textPrimary)
                        .size(itemWidth, 32.dp)
                )
            }
        }
    }
}

/**
 * Fixed-width centred caption whose colour follows the same theme rule as the ticks, so labels and
 * ticks match.
 */
@Composable
private fun SpeedLabel(text: String, width: Dp) {
    val color = if (isDarkTheme()) appColors().textSecondary else Color.Gray
    Text(
        text = text,
        modifier = Modifier.width(width),
        color = color,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/** Pixels of the ruler as Dp, for the label and tap-area widths. */
private fun pxToDp(px: Float): Dp = app.compose.pxToDp(px).dp

/**
 * Int overload, used for the pixel width that onSizeChanged reports.
 */
private fun pxToDp(px: Int): Dp = app.compose.pxToDp(px).dp
