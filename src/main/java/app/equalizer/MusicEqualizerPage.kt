/*
 * Draws the equalizer screen in Jetpack Compose: an on/off header, a row of effect names, per-band
 * gain sliders drawn over a smoothed response curve, two level selectors and a grid of knobs, each
 * with a pop-up tip. Each control keeps its value in EqualizerViewModel state and reports edits
 * through viewModel.onAction with an EqualizerChange, so the view model is the single place
 * changes go. EqualizerConfig.isEnabled() is read on each recomposition to dim the content and
 * cover it with a touch-eating layer while the equalizer is off. bandOffsetX and bandOffsetY turn
 * a band index and gain into canvas coordinates for the curve.
 */
package app.equalizer

import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import app.util.AnalyticsEvents as Analytics
import app.compose.Space
import compose.TitleText
import app.compose.WeightSpacer as WeightSpace
import app.compose.dpToPx
import app.compose.autoMirror as flipWhenRtl
import app.compose.noIndicationClickable as noRippleClickable
import app.compose.pxToDp
import app.equalizer.band.getBandFrequency
import app.equalizer.effect.isPresetEffect
import app.equalizer.model.EqualizerConfig
import app.theme.AppTypography.montserratFamily as AppFontFamily
import app.theme.currentTextStyle as appColors
import app.ui.mine.SettingSwitch as CheckSwitch
import app.ui.widget.EqualizerSlider
import app.ui.widget.EqualizerBandSlider
import app.ui.widget.HorizonLineSelector
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay
import java.util.Locale
import kotlin.math.abs

/**
 * Shows a labelled selector bound to viewModel.boosterValues[0], and must be called inside a Row
 * because it takes an equal weighted share of the row's width.
 */
@Composable
fun RowScope.ReverbSlider(viewModel: EqualizerViewModel) {
    Column(
        modifier = Modifier.weight(1f)
    ) {
        Text(
            text = stringResource(2131951727),
            color = appColors().textSecondary,
            fontSize = 14.sp,
            fontFamily = AppFontFamily
        )

        Space(12)

        // Stored values are fractions and the selector works in percent, so the value is
        // multiplied by 100 going in and by 0.01 coming out: a stored 0.35 shows as 35, and a
        // reported 60 is sent as BassBoosterChange(0.6).
        HorizonLineSelector(
            modifier = Modifier.flipWhenRtl(),

            progress = 100 * viewModel.boosterValues[0].value,
            onValueChange = {
                viewModel.onAction(
                    EqualizerChange.BassBoosterChange(
                        value = it * 0.01f
                    )
                )
            },
            onValueChangeFinish = {
                viewModel.onAction(
                    EqualizerChange.ResetChange,
                )
            }
        )
    }
}

/**
 * Draws one smooth line through every band's gain, using the same x spacing as the slider boxes
 * laid out by EqualizerBands.
 */
@Composable
fun EqualizerCurve(
    bands: List<MutableState<Float>>,
    color: Color = appColors().accent
) {
    // The direction is read from the default locale once and remembered, not from
    // LocalLayoutDirection as ReverbTips does.
    val isRtl = remember {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
    val curveHeight = 128.dp
    // The canvas height in pixels is what bandOffsetY scales gains against, so it must match the
    // 128dp given to the Canvas.
    val height = with(LocalDensity.current) { curveHeight.toPx() }
    val path = remember { Path() }
    Canvas(modifier = Modifier.height(curveHeight)) {
        // The same Path object is kept across draws, so it is cleared first; otherwise each redraw
        // would append to the old curve.
        path.reset()
        // In right-to-left layouts each x is mirrored as size.width minus the left-to-right
        // position.
        bands.forEachIndexed { index, data ->
            val xStart = if (isRtl) {
                (size.width - bandOffsetX(index))
            } else {
                bandOffsetX(index)
            }
            val yStart = bandOffsetY(height, data.value)
            if (index == 0) {
                path.moveTo(x = xStart, y = yStart)
            } else {
                val preBandX = if (isRtl) {
                    (size.width - bandOffsetX(index - 1))
                } else {
                    bandOffsetX(index - 1)
                }
                // Both control points sit halfway between the two bands, the first at the previous
                // band's height and the second at this band's height, so the line leaves and
                // reaches each point flat; for bands at 40 and 120 px the control x is 80.
                val controlX = preBandX + (xStart - preBandX) / 2
                val preBandY = bandOffsetY(height, bands[index - 1].value)

                path.cubicTo(
                    x1 = controlX,
                    y1 = preBandY,
                    x2 = controlX,
                    y2 = yStart,
                    x3 = xStart,
                    y3 = yStart
                )
            }
        }
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = 1.dp.toPx())
        )
    }
}

/**
 * Lays out the curve followed by one column per band (slider plus frequency label) in a
 * horizontally scrolling row.
 */
@Composable
fun EqualizerBands(viewModel: EqualizerViewModel, modifier: Modifier) {
    Row(modifier = modifier.horizontalScroll(rememberScrollState())) {
        EqualizerCurve(
            bands = viewModel.bandGains
        )

        // Each band keeps its own copy of the gain so the slider can move smoothly while dragging,
        // while the shared value in viewModel.bandGains is updated through SlideValueChange.
        viewModel.bandGains.forEachIndexed { index, _ ->
            val bandGain = remember {
                mutableStateOf(viewModel.bandGains[index].value)
            }

            // When the selected effect or the on/off state changes, the copy is reloaded from the
            // view model so the slider jumps to the new gain.
            LaunchedEffect(viewModel.currentEffect(), EqualizerConfig.isEnabled()) {
                bandGain.value = viewModel.bandGains[index].value
            }

            Column {
                // the last band only needs half the width of the others
                val sliderWidth = if (index != viewModel.bandGains.size - 1) 80 else 40
                // The first box gets 40dp start padding and every other box starts right after the
                // previous one, giving slider edges at 40dp plus 80dp per band, the step used by
                // bandOffsetX.
                Box(
                    modifier = Modifier
                        .padding(start = if (index == 0) 40.dp else 0.dp)
                        .width(sliderWidth.dp)
                        .height(128.dp)
                ) {
                    // Gains run from -15 to 15, the same range bandOffsetY divides by; finishing a
                    // drag sends the final gain and then marks the equalizer type as "Custom".
                    EqualizerBandSlider(
                        bandGain.value,
                        -15,
                        15,
                        true,
                        modifier = Modifier.align(Alignment.TopStart),
                        onValueChangeFinished = {
                            viewModel.onAction(EqualizerChange.SlideValueChange(index, bandGain.value, true))
                            viewModel.onAction(EqualizerChange.MusicEqualizerTypeChange("Custom", true))
                        },
                        onValueChange = {
                            bandGain.value = it
                            viewModel.onAction(EqualizerChange.SlideValueChange(index, bandGain.value, true))
                        }
                    )
                }

                Space(4)

                val frequency = getBandFrequency(index).toInt()
                // Frequencies of 1000 Hz and more are shown in kHz using float division: 14000
                // becomes "14.0kHz", 1000 becomes "1.0kHz" and 910 stays "910Hz".
                val label = if (frequency > 999) {
                    "${frequency.toFloat() / 1000}kHz"
                } else {
                    "${frequency}Hz"
                }
                // The label's measured width is used only to shift it left by half that width.
                val textLayout = rememberTextMeasurer().measure(
                    AnnotatedString(label),
                    style = TextStyle(fontSize = 14.sp)
                )
                // center the label under the slider
                val labelStart = if (index == 0) 40 else 0
                // Subtracting half the text width puts the label's middle at labelStart; at
                // density 1 a 60px wide label on the first band gets an offset of 40 - 30 = 10dp.
                Text(
                    text = label,
                    modifier = Modifier.offset(x = (labelStart - pxToDp(textLayout.size.width / 2.0f)).dp),
                    color = appColors().textTertiary,
                    fontSize = 12.sp,
                    fontFamily = AppFontFamily
                )
            }
        }
    }
}


/**
 * Lays out the knob items from viewModel.bands two per row, with 40dp after each row.
 */
@Composable
fun PresetList(viewModel: EqualizerViewModel) {
    // The list is captured on first composition only; later changes to viewModel.bands are not
    // picked up by this remember.
    val presets = remember { viewModel.bands }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // windowed(2, 2) drops a trailing single element, so five presets give the pairs 0–1 and
        // 2–3 here and item 4 is placed by the block below; null entries are skipped.
        presets.windowed(2, 2).forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                it[0]?.let { item ->
                    EqualizerBandItem(viewModel = viewModel, modifier = Modifier, item = item)
                }
                it[1]?.let { item ->
                    EqualizerBandItem(viewModel = viewModel, modifier = Modifier, item = item)
                }
            }

            Space(40)
        }

        // With an odd count the last item gets a row of its own; because each item takes weight
        // 1f, that lone item spans the whole row instead of half.
        if (presets.size % 2 != 0) {
            val last = presets.last()
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                last?.let { item ->
                    EqualizerBandItem(viewModel = viewModel, modifier = Modifier, item = item)
                }
            }

            Space(40)
        }
    }
}

/**
 * Shows one knob with its percentage, title and a help icon that opens ReverbTips; it takes weight
 * 1f so two items share a row evenly.
 */
@Composable
fun RowScope.EqualizerBandItem(
    viewModel: EqualizerViewModel,
    modifier: Modifier,
    item: KnobDataInfo
) {
    // The percentage text uses this local copy, seeded once from knobValues, while the knob itself
    // reads viewModel.knobValues directly.
    val value = remember {
        mutableStateOf(viewModel.knobValues[item.index].value)
    }

    val showTips = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = modifier
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val enabled = viewModel.currentEffect().isEmpty() && EqualizerConfig.isEnabled()

        EqualizerSlider(
            modifier = Modifier.size(120.dp),
            value = viewModel.knobValues[item.index].value,
            onValueChange = { v, f ->
                value.value = v
                if (f) {
                    viewModel.onAction(
                        EqualizerChange.KnobValueChange(
                            value = v * 100,
                            index = item.index,
                            knobName = item.name
                        )
                    )
                }
            }
        )

        // A knob value of 0.42 reads "42%"; toInt truncates, so 0.429 also reads "42%".
        Text(
            text = "${(value.value * 100).toInt()}%",
            color = appColors().accent,
            fontSize = 14.sp,
            fontFamily = AppFontFamily,
            lineHeight = 1.5.em
        )

        Space(2)

        // The title keeps 20dp free at its end so the 16dp help icon, aligned to the end of this
        // at-most-140dp box, does not overlap it.
        Box(
            modifier = Modifier.widthIn(max = 140.dp)
        ) {
            Text(
                text = stringResource(item.titleRes),
                modifier = Modifier
                    .padding(end = 20.dp)
                    .align(Alignment.TopCenter),
                color = appColors().textTertiary,
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                lineHeight = 1.5.em
            )

            Box(
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_pubilc_faq),
                    contentDescription = "faq",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable {
                            showTips.value = true
                        },
                    tint = appColors().textTertiary
                )

                // The tip is composed inside the icon's box so the pop-up is anchored to the
                // icon's bounds; dismissing it clears showTips and removes it.
                if (showTips.value) {
                    ReverbTips(
                        item = item
                    ) {
                        showTips.value = false
                    }
                }
            }
        }
    }
}

/**
 * Builds the whole page: header with switch, then a scrolling column with effects, bands, the two
 * selectors and the knob grid, plus a blocking layer while the equalizer is off.
 */
@Composable
fun MusicEqualizerContent(viewModel: EqualizerViewModel) {
    Column {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            TitleText(
                text = stringResource(R.string.equalizers_and_effects),
                modifier = Modifier.weight(1f)
            )

            CheckSwitch(
                modifier = Modifier.noRippleClickable {
                    // The switch sends the opposite of the current on/off state, so each tap
                    // toggles it.
                    viewModel.onAction(EqualizerChange.SwitcherChange(!EqualizerConfig.isEnabled()))
                },
                checked = EqualizerConfig.isEnabled()
            )
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Disabled content stays visible at 30% opacity; the overlay added further down is
            // what stops it from taking input.
            val contentModifier = Modifier
                .fillMaxSize()
                .alpha(if (EqualizerConfig.isEnabled()) 1f else 0.3f)
                .verticalScroll(rememberScrollState())

            // consume whatever scroll and fling is left so it does not reach the parent
            val nestedScrollConnection = remember {
                object : NestedScrollConnection {
                    override fun onPostScroll(
                        consumed: Offset,
                        available: Offset,
                        source: NestedScrollSource
                    ): Offset = available

                    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
                        available
                }
            }

            Column(
                modifier = contentModifier.nestedScroll(nestedScrollConnection)
            ) {
                MusicEqualizerTitle(viewModel = viewModel)

                EqualizerBands(
                    viewModel = viewModel,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )

                Divider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp),
                    color = appColors().divider
                )

                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp, bottom = 13.dp)
                ) {
                    Text(
                        text = stringResource(2131951976),
                        color = appColors().textPrimary,
                        fontSize = 16.sp,
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Center
                    )

                    WeightSpace(1f)

                    val equalizerResetEnabled = viewModel.equalizerResetEnabled
                    // Enabled only while equalizerResetEnabled is true; the click sends
                    // DefaultChange and ResetButton greys itself out when disabled.
                    ResetButton(
                        enabled = equalizerResetEnabled.value,
                        modifier = Modifier.clickable(enabled = equalizerResetEnabled.value) {
                            viewModel.onAction(EqualizerChange.DefaultChange)
                        }
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 44.dp)
                ) {
                    ReverbSlider(viewModel = viewModel)

                    Space(52)

                    BassBoostSlider(viewModel = viewModel)
                }

                Divider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp),
                    color = appColors().divider
                )

                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp, bottom = 26.dp)
                ) {
                    Text(
                        text = stringResource(2131952754),
                        color = appColors().textPrimary,
                        fontSize = 16.sp,
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Center
                    )

                    WeightSpace(1f)

                    val effectResetEnabled = viewModel.effectResetEnabled
                    // Same pattern as the upper reset row, but driven by effectResetEnabled and
                    // sending ConfirmChange.
                    ResetButton(
                        enabled = effectResetEnabled.value,
                        modifier = Modifier.clickable(enabled = effectResetEnabled.value) {
                            viewModel.onAction(EqualizerChange.ConfirmChange)
                        }
                    )
                }

                PresetList(viewModel = viewModel)
            }

            // blocks touches on the content while the equalizer is off
            if (!EqualizerConfig.isEnabled()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable { }
                )
            }
        }
    }

    // Keyed on Unit, so it is set up once when the page enters composition; the result returned by
    // EqualizerPageDisposeResult is what runs when the page leaves.
    DisposableEffect(Unit) {
        EqualizerPageDisposeResult(viewModel)
    }
}

/**
 * Shows the effects in a horizontal list and scrolls so the selected effect is in view.
 */
@Composable
fun MusicEqualizerTitle(viewModel: EqualizerViewModel) {
    val listState = rememberLazyListState()

    // Holds the selected effect's name for the items; it starts as currentEffect() and is
    // overwritten each time currentEffect() changes.
    val currentTitle = remember {
        mutableStateOf(viewModel.currentEffect())
    }

    LaunchedEffect(viewModel.currentEffect()) {
        currentTitle.value = viewModel.currentEffect()
    }

    val isFirstLaunch = remember {
        mutableStateOf(true)
    }

    LaunchedEffect(viewModel.currentEffect()) {
        // After the first run, scrolling happens only when the new effect is a preset, so picking
        // a non-preset effect leaves the list where it is.
        if (!isFirstLaunch.value && !isPresetEffect(viewModel.currentEffect())) {
            isFirstLaunch.value = false
            return@LaunchedEffect
        }
        viewModel.effectList.forEachIndexed { index, effect ->
            if (currentTitle.value == effect.name) {
                // For names [A, B, C] with C selected, the list waits 100ms and then scrolls so
                // item 2 is first in view.
                delay(100)
                listState.scrollToItem(index, 0)
            }
        }
        isFirstLaunch.value = false
    }

    LazyRow(
        modifier = Modifier
            .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 16.dp)
            .fillMaxWidth(),
        state = listState
    ) {
        items(viewModel.effectList) { effect ->
            EqualizerEffectItem(effect, currentTitle, viewModel)
        }
    }
}

/**
 * Draws the reset icon and label, tinted textPrimary when enabled and textSecondary when not;
 * clicks come only from the caller's modifier.
 */
@Composable
fun ResetButton(enabled: Boolean, modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.icon_pubilc_reset),
            contentDescription = "Reset",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(20.dp),
            colorFilter = ColorFilter.tint(
                if (enabled) appColors().textPrimary else appColors().textSecondary
            )
        )
        Text(
            text = stringResource(R.string.btn_reset),
            color = if (enabled) appColors().textPrimary else appColors().textSecondary,
            fontSize = 14.sp
        )
    }
}

/**
 * Shows a pop-up tip above its anchor with a small arrow under the text box, and logs an analytics
 * event each time it appears.
 */
@Composable
fun ReverbTips(item: KnobDataInfo, onDismiss: () -> Unit) {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // tips width scaled from a 149dp design on a 360dp wide screen
    val tipsWidth = remember {
        // The design width is scaled by the screen width and turned back into dp; at density 3 on
        // a 1080px screen, 1080 × 447 / 1080 gives 447px, which is 149dp.
        val designWidth = dpToPx(149)
        val designScreenWidth = dpToPx(360)
        pxToDp(ScreenUtils.getScreenWidth() * designWidth / designScreenWidth)
    }

    // Distance in dp between the arrow and the end edge of the tip; calculatePosition overwrites
    // the 41dp start value once the anchor is known.
    val arrowOffset = remember {
        mutableStateOf(41f)
    }

    LaunchedEffect(Unit) {
        // Runs once each time the tip enters composition, tagging the event with the knob's name.
        Analytics.logEvent("equalizer", "act" to "reverb_tips", "is" to item.name)
    }

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // place the tips above the anchor and point the arrow at its center
                val x: Int
                // If the anchor starts in the right half of the window, the tip's right edge is
                // held 16dp from the window edge; otherwise the tip starts 10dp from the left.
                if (!isRtl) {
                    x = if (anchorBounds.left > windowSize.width / 2) {
                        windowSize.width - dpToPx(16) - dpToPx(tipsWidth)
                    } else {
                        dpToPx(10)
                    }
                    // At density 1 in a 360px window with a 149px tip and a 16px anchor at 300, x
                    // is 195 and the offset is 149 - 105 - 8 - 7 = 29, so the 14dp arrow spans 301
                    // to 315 with its middle at 308, the anchor's middle.
                    arrowOffset.value = pxToDp(
                        dpToPx(tipsWidth) - abs(x - anchorBounds.left) - anchorBounds.width / 2 - dpToPx(14) / 2
                    )
                } else {
                    // In right-to-left layouts the margins swap (10dp on the right, 16dp on the
                    // left), and since padding end then means the left side, the offset is
                    // measured from the tip's left edge.
                    x = if (anchorBounds.left > windowSize.width / 2) {
                        windowSize.width - dpToPx(10) - dpToPx(tipsWidth)
                    } else {
                        dpToPx(16)
                    }
                    val distance = abs(x - anchorBounds.left) - anchorBounds.width / 2
                    arrowOffset.value = pxToDp(dpToPx(14) / 2 + distance)
                }
                // The tip's bottom edge sits on the anchor's top edge.
                return IntOffset(x, anchorBounds.top - popupContentSize.height)
            }
        },
        onDismissRequest = onDismiss
    ) {
        Column {
            Column(
                modifier = Modifier
                    .width(tipsWidth.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(appColors().tipsBackground)
            ) {
                Text(
                    text = stringResource(item.tipsRes),
                    modifier = Modifier.padding(8.dp),
                    color = appColors().tipsText,
                    fontSize = 12.sp,
                    fontFamily = AppFontFamily,
                    lineHeight = 1.5.em
                )
            }

            // When the computed offset is zero or negative the arrow is left out and a 12dp gap
            // keeps the spacing below the text box.
            if (arrowOffset.value > 0) {
                Image(
                    painter = painterResource(R.drawable.icon_search_online_guide_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = abs(arrowOffset.value).dp)
                        .width(14.dp)
                        .graphicsLayer(scaleY = -1f)
                        .align(Alignment.End),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(appColors().tipsBackground)
                )
            } else {
                Space(12)
            }
        }
    }
}

/**
 * Same layout as ReverbSlider, but bound to viewModel.boosterValues[1], sending
 * TrebleBoosterChange while dragging and DismissChange when the gesture ends.
 */
@Composable
fun RowScope.BassBoostSlider(
    viewModel: EqualizerViewModel
) {
    Column(
        modifier = Modifier.weight(1f)
    ) {
        Text(
            text = stringResource(2131952959),
            color = appColors().textSecondary,
            fontSize = 14.sp,
            fontFamily = AppFontFamily
        )

        Space(12)

        HorizonLineSelector(
            modifier = Modifier.flipWhenRtl(),
            progress = viewModel.boosterValues[1].value * 100,
            onValueChange = {
                viewModel.onAction(
                    EqualizerChange.TrebleBoosterChange(
                        value = it * 0.01f
                    )
                )
            },
            onValueChangeFinish = {
                viewModel.onAction(
                    EqualizerChange.DismissChange,
                )
            }
        )
    }
}

/**
 * Maps a gain in -15..15 to a canvas y: 0 lands mid-height and the extremes are pulled in by 10dp
 * from the top and bottom edges.
 */
fun bandOffsetY(
    height: Float,
    value: Float
): Float {
    // 计算线条的 Y 坐标时，需要根据 scaleY 调整位置
    val scaleY = if (value > 0) 0.5f - (value / 15 * 0.5f) else 0.5f + abs(value) / 15 * 0.5f
    // Both branches work out to 0.5 × height − value/30 × height + value/15 × 10dp, so the curve
    // is continuous at zero.
    val shadowOffset = dpToPx(10)

    // With height 128 and 10dp equal to 10px: value 15 gives 0 + 10 = 10, value 0 gives 64, and
    // value -15 gives 128 - 10 = 118.
    return if (value > 0) {
        value / 15 * shadowOffset + scaleY * height
    } else {
        scaleY * height - abs(value) / 15 * shadowOffset
    }
}

/**
 * Band 0 sits at 40dp and each later band 80dp further on, so at density 1 band 2 is at 200px.
 */
fun bandOffsetX(index: Int): Float {
    return index.toFloat() * dpToPx(80) + dpToPx(40)
}
