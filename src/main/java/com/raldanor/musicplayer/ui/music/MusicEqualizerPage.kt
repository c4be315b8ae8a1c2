/*
 * Builds an equalizer screen in Compose: a preset strip at the top, a horizontally scrolling row
 * of vertical gain sliders with a smooth curve drawn through their values, and a grid of six
 * labelled knobs. Slider and knob input flows into the view model as EqualizerAction messages,
 * usually a value change followed by selecting the "Custom" preset. Remembered local states mirror
 * view-model values and are re-synced when the selected preset name or the apply state changes.
 * Curve points and slider boxes share one geometry through barX, so the 40dp and 80dp sizes here
 * must change together. Leaving the page reports any recorded changes to analytics.
 */
package com.raldanor.musicplayer.ui.music

import analytics.AnalyticsTracker
import android.text.TextUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.compose.VerticalSpacer
import app.compose.dpToPx
import app.compose.pxToDp
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.widget.EqualizerSlider
import com.raldanor.musicplayer.ui.widget.KnobView
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import util.isValidName

/**
 * Gives a bar's x position in pixels: the first bar sits at 40dp and each later one is 80dp
 * further on, so index 2 gives 200dp. The slider boxes in EqualizerSlidersUI use the same 40dp
 * start padding and 80dp widths.
 */
fun barX(index: Int): Float {
    return (dpToPx(40) + dpToPx(80) * index)
}

/**
 * Height in dp shared by the curve canvas and every slider box.
 */
const val CURVE_HEIGHT = 128
/**
 * Maps a gain in -15..15 to a y pixel offset, where positive gains move up from the middle. With
 * height H and value 7.5, c is 0.25H and o adds 5dp. At 15, c is 0 and o is 10dp; at -15, c is H
 * and o is -10dp. Both extremes therefore end 10dp inside the canvas, and 0 lands exactly at
 * mid-height.
 */
fun curveOffset(height: Float, value: Float): Float {

    var c = if (value > 0f) {
        (0.5f - value / 15f * 0.5f)
    } else {
        (0.5f + abs(value) / 15f * 0.5f)
    } * height

    val o = if (value > 0) {
        value / 15f * dpToPx(10)
    } else {
        - abs(value) / 15f * dpToPx(10)
    }

    return c + o
}

/**
 * Reads the current string held by a state. MusicEqualizerTitle uses it to compare the selected
 * name against preset names.
 */
fun MutableState<String>.readStateString(): String {
    return this.value
}

@Composable
fun EqualizerCurved(
    sliderStates: List<MutableState<Float>>,
    color: Color = appColors().textPrimary
) {

    // The layout direction is read from the default locale only once, at first composition.
    val layoutDirection = remember {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
    }

    val curveHeight = with(LocalDensity.current) { CURVE_HEIGHT.dp.toPx() }

    // One Path is reused for every draw and cleared at the start of each pass.
    val path = remember {
        Path()
    }

    Canvas(modifier = Modifier.height(CURVE_HEIGHT.dp)) {

        path.reset()

        sliderStates.forEachIndexed {  index, state ->
            val mirror = layoutDirection == TextUtils.LAYOUT_DIRECTION_RTL
            val x = if (mirror) { size.width - barX(index) } else { barX(index) }
            val y = curveOffset(curveHeight, state.value)
            if (index == 0) {
                path.moveTo(x, y)
            } else {
                val preState = sliderStates[index - 1]
                val preX = if (mirror) { size.width - barX(index - 1) } else { barX(index - 1) }
                val preY = curveOffset(curveHeight, preState.value)

                // Both control points sit at the horizontal midpoint, one at the previous y and
                // one at the current y. This gives flat tangents at every point. For points at
                // 40dp and 120dp, both controls sit at 80dp.
                path.cubicTo(
                    preX + (x - preX) / 2,
                    preY,
                    preX + (x - preX) / 2,
                    y,
                    x,
                    y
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

@Composable
fun EqualizerSlidersUI(
    viewModel: MusicEqualizerViewModel,
    modifier: Modifier
) {

    val scattrState = rememberScrollState()

    Row(modifier = modifier.horizontalScroll(scattrState), horizontalArrangement = Arrangement.Start) {

        // The curve reads the view model's slider states directly, so it redraws whenever a gain
        // changes.
        EqualizerCurved(viewModel.sliderProgressList)

        viewModel.sliderProgressList.forEachIndexed {
                index, _ ->

            val valueState = remember {
                mutableStateOf(viewModel.sliderProgressList[index].value)
            }

            // Re-copies the gain whenever the preset name or the apply state changes, so the
            // thumbs follow preset switches.
            LaunchedEffect(viewModel.selectName, viewModel.soundEffectApplyState) {
                valueState.value = viewModel.sliderProgressList[index].value
            }

            Column(verticalArrangement = Arrangement.Top) {
                // The first box is padded 40dp and the last is only 40dp wide, while the others
                // are 80dp wide. This makes box i start at barX(i): for example, box 1 starts at
                // 40 + 80 = 120dp.
                Box(modifier = Modifier.padding(start =  if (index == 0) 40.dp else 0.dp).width(if (index != viewModel.sliderProgressList.size - 1) 80.dp else 40.dp).height(CURVE_HEIGHT.dp)) {
                    // The range -15..15 matches the 15 divisor in curveOffset. onProgress sends
                    // each gain while dragging. onDragFinished sends the final gain and then
                    // selects the "Custom" preset.
                    EqualizerSlider(
                        valueState.value,
                        -15, 15,
                        true,
                        modifier = Modifier.align(Alignment.TopStart),
                        onDragFinished = {
                            viewModel.action(
                                EqualizerAction.GainChange(index, valueState.value)
                            )

                            viewModel.action(
                                EqualizerAction.CustomPresetSelect("Custom",
                                    true)
                            )
                        },
                        onProgress = {
                            valueState.value = it
                            viewModel.action(
                                EqualizerAction.GainChange(index, valueState.value)
                            )
                        },
                    )
                }

                VerticalSpacer(4.dp)

                val f = viewModel.getEqualizerCenterFreq(index).toInt()

                // Frequencies above 999 are divided as floats and given a k suffix, so 1000
                // becomes "1.0kHz" and 3600 becomes "3.6kHz". 250 stays "250Hz".
                val freq = "${if (f > 999) "${f.toFloat() / 1000}" + "k" else "$f"}Hz"

                // The label is measured so it can be centred under the slider's start edge.
                val textMeasurer = rememberTextMeasurer()
                val textStyle = TextStyle(fontSize = 12.sp, fontFamily = appFontFamily)
                val textLayoutResult = textMeasurer.measure(AnnotatedString(freq), textStyle)

                // Only the first column carries the 40dp start padding, so only its label is
                // shifted by the same amount.
                val dp_40 = if (index == 0) 40 else 0

                Text(
                    text = freq,
                    modifier = Modifier.offset(x = (dp_40 - pxToDp(textLayoutResult.size.width / 2f)).dp),
                    color = appColors().textSecondary,
                    fontSize = 12.sp,
                    fontFamily = appFontFamily,
                )
            }
        }
    }
}

@Composable
fun KnobGridUI(viewModel: MusicEqualizerViewModel) {
    // Plain keys sent with knob changes. They follow the same order as the string ids below, so
    // index i names knobProgressList[i] in both lists.
    val effectNames_ = remember { listOf("initial-delay", "roomsize", "damp", "wet", "dry", "width") }
    val effectNames = remember { listOf(R.string.initial_delay, R.string.roomsize, R.string.damp, R.string.wet, R.string.dry, R.string.width) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {

        VerticalSpacer(40.dp)

        // Pairs the names into rows of two knobs, at indices rowIndex*2 and rowIndex*2+1; six
        // names give three rows.
        effectNames.chunked(2).forEachIndexed {
                rowIndex, nameIds ->

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                KnobItem(viewModel = viewModel, Modifier, Pair(rowIndex * 2, nameIds[0]), effectNames_[rowIndex * 2])
                KnobItem(viewModel = viewModel, Modifier, Pair(rowIndex * 2+1, nameIds[1]), effectNames_[rowIndex * 2+1])
            }

            VerticalSpacer(dp = 40.dp)
        }

        // Adds a lone last knob when the count is odd. With the six entries above, this branch is
        // skipped.
        if (effectNames.size % 2 != 0) {
            val nameId = effectNames.last()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                KnobItem(viewModel = viewModel, modifier = Modifier, Pair(effectNames.size - 1, nameId), effectNames_[effectNames.size - 1])
            }
            VerticalSpacer(dp = 40.dp)
        }
    }
}

@Composable
fun RowScope.KnobItem(viewModel: MusicEqualizerViewModel, modifier: Modifier, pair: Pair<Int, Int>, nameStr: String) {
    // The percentage label's value is seeded once from knobProgressList; afterwards only
    // onProgress updates it.
    val knobValueState = remember {
        mutableStateOf(viewModel.knobProgressList[pair.first].value)
    }
    val isShowReset = viewModel.selectName.isEmpty() && viewModel.soundEffectApplyState
    // weight(1f) splits each row evenly between its two knobs.
    Column(modifier = modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        KnobView(
            Modifier.size(120.dp),
            viewModel.knobProgressList[pair.first].value,
            onProgress = { p, f ->
                knobValueState.value = p
                if (f) {
                    // The view model is told only when the flag f is true; otherwise just the
                    // label changes. The fraction is scaled to an int, so 0.42 becomes 42, and is
                    // sent with the knob's key before "Custom" is selected.
                    viewModel.action(
                        EqualizerAction.KnobValueChange(
                            pair.first,
                            (knobValueState.value * 100).toInt(), names = nameStr)
                    )
                    viewModel.action(
                        EqualizerAction.CustomPresetSelect("Custom",
                            true)
                    )
                }
            },
        )
        // Uses the same truncating scale as the report, so 0.425 shows as "42%".
        Text(text = "${(knobValueState.value * 100).toInt()}%", color = appColors().textPrimary, fontSize = 14.sp, fontFamily = appFontFamily, lineHeight = 1.5.em)
        VerticalSpacer(dp = 2.dp)
        Text(text = stringResource(pair.second), color = appColors().textSecondary, fontSize = 18.sp, fontFamily = appFontFamily, lineHeight = 1.5.em)
    }
}

@Composable
fun MusicEqualizerPage(viewModel: MusicEqualizerViewModel) {

    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .nestedScroll(remember {
            // Returns all leftover scroll and fling in the post phases, so this column consumes
            // the remainder and ancestors receive none of it.
            object : NestedScrollConnection {
                override suspend fun onPostFling(
                    consumed: Velocity,
                    available: Velocity
                ): Velocity {
                    return available
                }

                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    return available
                }
            }
        }),
        verticalArrangement = Arrangement.Top) {

        MusicEqualizerTitle(viewModel = viewModel)

        EqualizerSlidersUI(viewModel = viewModel, modifier = Modifier.align(Alignment.CenterHorizontally))

        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            color = appColors().divider
        )

        KnobGridUI(viewModel = viewModel)
    }

    // Runs when the page leaves composition and reports only when the view model holds a non-empty
    // change string.
    DisposableEffect(Unit) {
        onDispose {
            if (viewModel.changeParamsStrForReport.isNotEmpty()) {
                AnalyticsTracker.report("equalizer", "act" to "equalizer_diy_change",
                    "change" to viewModel.changeParamsStrForReport)
            }
        }
    }
}

@Composable
fun MusicEqualizerTitle(viewModel: MusicEqualizerViewModel) {
    val listState = rememberLazyListState()
    // The custom preset comes first, followed by the visible presets. The list is built once, so
    // later changes to the view model's lists are not picked up.
    val names = remember {
        listOf(viewModel.customAudioPreset) + viewModel.visibleAudioEffectsPresets
    }

    // While soundEffectApplyState is true, no preset shows as selected, because the name is empty.
    val selectedNameState = remember {
        mutableStateOf(
            if (!viewModel.soundEffectApplyState) {
                viewModel.selectName
            } else {
                ""
            }
        )
    }

    LaunchedEffect(viewModel.selectName, viewModel.soundEffectApplyState) {
        selectedNameState.value = if (!viewModel.soundEffectApplyState) {
            viewModel.selectName
        } else {
            ""
        }
    }

    // Lets the first run of the effect below scroll even when the name fails isValidName.
    val firstState = remember {
        mutableStateOf(true)
    }

    LaunchedEffect(viewModel.selectName) {
        // On the first run, or for a valid name, finds the preset whose name matches and scrolls
        // to it after 100ms. If nothing matches, there is no scroll. firstState is cleared in both
        // branches.
        if (firstState.value || isValidName(viewModel.selectName)) {
            names.forEachIndexed { index_, eqName ->
                if (selectedNameState.readStateString() == eqName.name) {
                    delay(100)
                    listState.scrollToItem(index_)
                }
            }
            firstState.value = false
        } else {
            firstState.value = false
        }
    }

    LazyRow(
        modifier = Modifier
            .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 16.dp)
            .fillMaxWidth(),
        state = listState,
    ) {

        // Every item shares selectedNameState, so the selection shown in the row comes from this
        // one state.
        items(names) { preset ->
            EqualizerPresetItem(preset, selectedNameState, viewModel)
        }
    }
}
