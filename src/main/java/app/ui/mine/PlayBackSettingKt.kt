/*
 * Builds the playback settings screen in Jetpack Compose: PlayBackSetting reports an analytics
 * event, then stacks the setting rows in a scrolling column under a title bar, picking some rows
 * by VIP and language checks. Most rows read their starting value from a preferences object once,
 * keep it in remembered state and write each change straight back, so there is no separate save
 * step. The two sliders share one pattern: FloatSlider drives the value, onGloballyPositioned
 * records the slider's width and x position, and a floating bubble is placed from those numbers
 * while a one-second hide job is restarted on each change. Starting a duration drag or toggling
 * online search sets a flag in PlayBackSetting that shows PlayerKernelInstallLayout until its
 * onExit clears it.
 */
package app.ui.mine

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.ui.mine.PlaybackConfig
import com.raldanor.musicplayer.R
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.mine.VipConfig
import app.ui.mine.DurationSettings
import app.ui.mine.PlayerPreferences
import app.ui.mine.SettingSwitch
import app.ui.widget.brushSliderColors
import app.theme.AppTypography.montserratFamily
import app.ui.mine.appColorFilters
import app.theme.currentTextStyle as appColors
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.ui.mine.OnLifecycleEvent
import app.compose.Space
import app.ui.mine.adjustForLayoutDirection
import app.compose.noIndicationClickable
import app.ui.mine.isLayoutRtl
import app.compose.pxToDpRounded
import app.ui.mine.VipStatus
import app.ui.widget.BrushSlider
import app.ui.widget.BrushSliderColors
import app.ui.widget.PlayerKernelInstallLayout

/**
 * Returns the current value of the given state; reading it inside a composable subscribes that
 * composable to later changes.
 */
fun isTrue(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Thin wrapper over BrushSlider that fills in theme colours and sizes; the gradient brush is built
 * from the theme's primaryGradient pair only when it is non-null, otherwise a null brush is
 * passed. The value range is min..max, so callers work in their own units, seconds in one caller
 * and milliseconds in the other.
 */
@Composable
fun FloatSlider(
    value: Float,
    min: Float = 0f,
    max: Float = 1f,
    enable: Boolean = true,
    height: Dp = 6.dp,
    trackHeight: Dp = 4.dp,
    colors: BrushSliderColors = brushSliderColors(
        appColors().primary,
        appColors().sliderThumb,
        appColors().sliderTrackInactive,
        appColors().primaryGradient?.let { Brush.linearGradient(0f to it.first, 1f to it.second) },
        appColors().sliderTick,
        appColors().sliderTrackInactive,
        appColors().sliderTick
    ),
    modifier: Modifier = Modifier,
    onStart: () -> Unit,
    onChange: (Float) -> Unit
) {
    BrushSlider(
        value = value,
        onChange = { onChange(it) },
        modifier = modifier.height(trackHeight).adjustForLayoutDirection(),
        enable = enable,
        valueRange = min..max,
        onStart = { onStart() },
        colors = colors,
        trackHeight = trackHeight,
        height = height
    )
}

/**
 * Root of the screen; from is passed as the analytics source, and onBackClick serves both the
 * title-bar back button and the system back gesture.
 */
@Composable
fun PlayBackSetting(from: String, onBackClick: () -> Unit) {
    // Keyed on Unit, so the event is reported once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.reportEvent(action = "playback_setting", source = from)
    }
    // The VIP flag is read once and remembered, so a VIP change while the screen is open does not
    // add or remove the online search row until the screen is recreated.
    val isVIP = remember { VipConfig().vipState.value }
    // Shared flag for the install layout: DurationSetting sets it from its slider's onStart,
    // OnlineSearchSetting sets it on every toggle, and the layout's onExit clears it.
    val showLyricsSourceSwitchDialog = remember { mutableStateOf(false) }
    BackHandler {
        onBackClick()
    }
    CommonLayoutWithTitleBar(2131952563, onBack = onBackClick) {
        // weight(1f) lets the column take the space left under the title bar, and verticalScroll
        // lets the rows scroll when they exceed it.
        Column(Modifier.weight(1f, true).fillMaxWidth().verticalScroll(rememberScrollState())) {
            DurationSetting(onChanged = { showLyricsSourceSwitchDialog.value = true })
            if (shouldShowLanguageSetting()) {
                LanguageSelector()
            }
            SwitchSetting()
            Space(38.dp)
            // Also remembered once; PlayBackOptions is composed only for users who are not
            // subscribed.
            val isVipSubscribed = remember { VipStatus().isVipSubscribed() }
            if (!isVipSubscribed) {
                PlayBackOptions()
            }
            Space(38.dp)
            AutoPlaySetting()
            if (isVIP) {
                Space(38.dp)
                OnlineSearchSetting(onClick = { showLyricsSourceSwitchDialog.value = true })
            }
            Space(24.dp)
        }
    }
    // Composed after the titled layout, outside its column, and only while the flag is set.
    if (showLyricsSourceSwitchDialog.value) {
        PlayerKernelInstallLayout("playback", onExit = { showLyricsSourceSwitchDialog.value = false })
    }
}

/**
 * Same as isTrue: returns the state's value; AutoPlaySetting uses it for its switch.
 */
fun isChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Switch plus a 1 to 12 second slider; the slider row appears only while the switch is on, and the
 * dragged value is stored as a raw float without rounding.
 */
@Composable
fun PlayBackOptions() {
    // Pixel width and x position of the slider inside its row, filled by onGloballyPositioned and
    // used to place the bubble; both stay 0 until the first layout.
    val sliderWidth = remember { mutableStateOf(0f) }
    val sliderStart = remember { mutableStateOf(0f) }
    val dragging = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keeping the job lets each change cancel the previous timer instead of stacking several
    // timers that would hide the bubble early.
    var hideJob: Job? by remember { mutableStateOf<Job?>(null) }
    val seconds = remember { mutableFloatStateOf(PlayerPreferences.getPlaybackOptionSeconds()) }
    // The click runs ToggleAutoEnterImmersiveAction with this state; the row itself only reads it
    // to decide whether the slider shows.
    val enabled = remember { mutableStateOf(PlayerPreferences.isPlaybackOptionEnabled()) }
    Box {
        Column {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(2131951719),
                    Modifier.weight(1f, true),
                    color = appColors().textPrimary,
                    fontSize = 16.sp,
                    fontFamily = montserratFamily
                )
                Space(12.dp)
                SettingSwitch(
                    checked = isTrue(enabled),
                    modifier = Modifier.noIndicationClickable(onClick = ToggleAutoEnterImmersiveAction(enabled))
                )
            }
            Text(
                stringResource(2131951720),
                Modifier.padding(horizontal = 16.dp).padding(top = 4.dp, bottom = 8.dp),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
            // When the switch is off the slider row leaves composition along with its
            // onGloballyPositioned, so sliderWidth and sliderStart keep their last values.
            if (isTrue(enabled)) {
                Row(
                    Modifier.animateContentSize().padding(horizontal = 16.dp).padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "1S",
                        Modifier.padding(end = 4.dp),
                        color = appColors().textSecondary,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily
                    )
                    // onStart only cancels a pending hide; the bubble first appears with the first
                    // onChange, which also persists the value through PlayerPreferences.
                    FloatSlider(
                        value = seconds.floatValue,
                        min = 1f,
                        max = 12f,
                        modifier = Modifier.weight(1f, true).adjustForLayoutDirection().onGloballyPositioned {
                            sliderWidth.value = it.size.width.toFloat()
                            sliderStart.value = it.positionInParent().x
                        },
                        onStart = {
                            hideJob?.cancel()
                        },
                        onChange = {
                            seconds.floatValue = it
                            PlayerPreferences.setPlaybackOptionSeconds(it)
                            dragging.value = true
                            hideJob?.cancel()
                            hideJob = scope.launch { delay(1000); dragging.value = false }
                        }
                    )
                    Text(
                        "12s",
                        Modifier.padding(start = 4.dp),
                        color = appColors().textSecondary,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
        // Value bubble shown while the slider is dragged, until a second after the last change
        if (dragging.value) {
            // Layout direction sets the sign of the translation, since in RTL the slider's start
            // edge is on the right.
            val isRtl = isLayoutRtl()
            // Converts the slider's start x to dp, subtracts 19 and clamps negatives to 0, giving
            // the bubble's start padding before translation.
            val offsetX = pxToDpRounded(sliderStart.value) - 19
            Column(
                Modifier
                    .padding(start = (if (offsetX < 0) 0 else offsetX).dp, bottom = 20.dp)
                    .graphicsLayer {
                        // Maps the 1 to 12 value onto the track width; with a 550 px slider at 6.5
                        // the offset is (6.5 - 1) / 11 × 550 = 275 px. Doing this in graphicsLayer
                        // moves the bubble without changing its padding.
                        val offset = (seconds.floatValue - 1f) / 11f * sliderWidth.value
                        translationX = if (isRtl) -offset else offset
                    }
                    .align(Alignment.BottomStart),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.size(48.dp, 30.dp).background(appColors().accent, RoundedCornerShape(2))) {
                    // Shows the value rounded to whole seconds, so 6.6 is displayed as "7S"
                    // although 6.6 is what was saved.
                    Text(
                        "${seconds.floatValue.roundToInt()}S",
                        Modifier.align(Alignment.Center),
                        color = appColors().textPrimary,
                        fontSize = 15.sp,
                        fontFamily = montserratFamily
                    )
                }
                // The arrow drawable is rotated 180 degrees and tinted to the bubble colour,
                // sitting under the value box.
                Image(
                    painterResource(R.drawable.icon_search_online_guide_arrow),
                    null,
                    Modifier.graphicsLayer { rotationZ = 180f },
                    colorFilter = ColorFilter.tint(appColors().accent)
                )
            }
        }
    }
}

/**
 * Duration slider from 0 to 12000 milliseconds with the same bubble mechanism as PlayBackOptions;
 * unlike it, the slider is always shown and its onStart calls onChanged.
 */
@Composable
fun DurationSetting(onChanged: () -> Unit) {
    // Held in milliseconds as a float and written to DurationSettings on every change, with no
    // rounding to whole seconds.
    val millis = remember { mutableFloatStateOf(DurationSettings.getDurationMillis()) }
    val sliderWidth = remember { mutableStateOf(0f) }
    val sliderStart = remember { mutableStateOf(0f) }
    val dragging = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var hideJob: Job? by remember { mutableStateOf<Job?>(null) }
    Box {
        Column {
            Text(
                stringResource(2131951866),
                Modifier.padding(horizontal = 16.dp).padding(top = 10.dp, bottom = 4.dp),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = montserratFamily
            )
            Text(
                stringResource(2131951681),
                Modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
            Row(
                Modifier.padding(horizontal = 16.dp).padding(bottom = 36.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "0S",
                    Modifier.padding(end = 4.dp),
                    color = appColors().textSecondary,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily
                )
                // onStart calls onChanged before cancelling the hide job, so in PlayBackSetting
                // the install layout is shown each time onStart fires.
                FloatSlider(
                    value = millis.floatValue,
                    min = 0f,
                    max = 12000f,
                    modifier = Modifier.weight(1f, true).adjustForLayoutDirection().onGloballyPositioned {
                        sliderWidth.value = it.size.width.toFloat()
                        sliderStart.value = it.positionInParent().x
                    },
                    onStart = {
                        onChanged()
                        hideJob?.cancel()
                    },
                    onChange = {
                        millis.floatValue = it
                        DurationSettings.setDurationMillis(it)
                        dragging.value = true
                        hideJob?.cancel()
                        hideJob = scope.launch { delay(1000); dragging.value = false }
                    }
                )
                Text(
                    "12s",
                    Modifier.padding(start = 4.dp),
                    color = appColors().textSecondary,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Start
                )
            }
        }
        // Value bubble shown while the slider is dragged, until a second after the last change, value
        // in seconds
        if (dragging.value) {
            val isRtl = isLayoutRtl()
            // Same start offset as in PlayBackOptions, but this bubble is placed from the top with
            // 10 dp padding instead of being aligned to the bottom.
            val offsetX = pxToDpRounded(sliderStart.value) - 19
            Column(
                Modifier
                    .padding(start = (if (offsetX < 0) 0 else offsetX).dp, top = 10.dp)
                    .graphicsLayer {
                        // Fraction of the 0 to 12000 range times the track width; 3000 ms on a 600
                        // px slider gives 3000 / 12000 × 600 = 150 px, negated in RTL.
                        val offset = millis.floatValue / 12000f * sliderWidth.value
                        translationX = if (isRtl) -offset else offset
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.size(48.dp, 30.dp).background(appColors().accent, RoundedCornerShape(2))) {
                    // Converts to seconds and rounds, so 2400 ms shows "2S" and 2600 ms shows
                    // "3S".
                    Text(
                        "${(millis.floatValue / 1000).roundToInt()}S",
                        Modifier.align(Alignment.Center),
                        color = appColors().textPrimary,
                        fontSize = 15.sp,
                        fontFamily = montserratFamily
                    )
                }
                Image(
                    painterResource(R.drawable.icon_search_online_guide_arrow),
                    null,
                    Modifier.graphicsLayer { rotationZ = 180f },
                    colorFilter = ColorFilter.tint(appColors().accent)
                )
            }
        }
    }
}

/**
 * Row that shows a check icon when isLanguageSet returns true and otherwise a button for choosing
 * a language.
 */
@Composable
fun LanguageSelector() {
    // Read once at first composition; after that it changes only through the resume handler below.
    val languageSelected = remember { mutableStateOf(isLanguageSet()) }
    // Set by the button so that only a resume that follows a press re-checks the language, rather
    // than every resume.
    val languageClicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    OnLifecycleEvent(onResume = {
        if (languageClicked.value) {
            languageClicked.value = false
            // The flag is cleared first so a later resume without a new press skips the check;
            // isLanguageSet is then read again and the row updates.
            scope.launch { languageSelected.value = isLanguageSet() }
        }
    })
    Row(
        Modifier.padding(bottom = 38.dp).fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f, true)) {
            Text(
                stringResource(2131951722),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontFamily = montserratFamily
            )
            Text(
                stringResource(2131952511),
                Modifier.padding(top = 4.dp),
                color = appColors().textSecondary,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
        }
        Space(14.dp)
        if (languageSelected.value) {
            Image(
                painterResource(R.drawable.icon_language_select),
                null,
                colorFilter = appColorFilters().primaryTint
            )
        } else {
            // Pressing opens the language page; the selected state is refreshed on the next resume.
            CommonButton(
                text = stringResource(2131952814),
                onClick = { languageClicked.value = true; LanguagePageShownAction() },
                fontSize = 14.sp,
                contentPadding = PaddingValues(24.dp, 7.dp, 24.dp, 7.dp)
            )
        }
    }
}

/**
 * Switch row with a description under it, both emitted into the caller's column; the toggle itself
 * is delegated to TogglePlayTogetherAction, which receives the remembered state.
 */
@Composable
fun SwitchSetting() {
    val checked = remember { mutableStateOf(PlayerPreferences.isSwitchSettingOn()) }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(2131952840),
            Modifier.weight(1f, true),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
        Space(12.dp)
        SettingSwitch(
            checked = checked.value,
            modifier = Modifier.noIndicationClickable(onClick = TogglePlayTogetherAction(checked))
        )
    }
    // Sits outside the Row, so it lays out under it in the parent column.
    Text(
        stringResource(2131952841),
        Modifier.padding(start = 16.dp, top = 4.dp, end = 60.dp),
        color = appColors().textSecondary,
        fontSize = 14.sp,
        fontFamily = montserratFamily
    )
}

/**
 * Auto-play switch backed by PlaybackConfig; the click flips the state first and then persists the
 * new value, so the stored value matches what the switch shows.
 */
@Composable
fun AutoPlaySetting() {
    val checked = remember { mutableStateOf(PlaybackConfig.isAutoPlayEnabled()) }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(2131952130),
            Modifier.weight(1f, true),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
        Space(12.dp)
        SettingSwitch(
            checked = isChecked(checked),
            modifier = Modifier.noIndicationClickable(onClick = { checked.value = !checked.value; PlaybackConfig.setAutoPlayEnabled(checked.value) })
        )
    }
    Text(
        stringResource(2131952131),
        Modifier.padding(start = 16.dp, top = 4.dp, end = 60.dp),
        color = appColors().textSecondary,
        fontSize = 14.sp,
        fontFamily = montserratFamily
    )
}

/**
 * Composed only for VIP users. The click flips and persists the state, then calls onClick, which
 * in PlayBackSetting shows the install layout whether the switch was turned on or off.
 */
@Composable
fun OnlineSearchSetting(onClick: () -> Unit) {
    val checked = remember { mutableStateOf(PlayerPreferences.isOnlineSearchEnabled()) }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(2131953147),
            Modifier.weight(1f, true),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
        Space(12.dp)
        SettingSwitch(
            checked = checked.value,
            modifier = Modifier.noIndicationClickable(onClick = {
                checked.value = !checked.value
                PlayerPreferences.setOnlineSearchEnabled(checked.value)
                onClick()
            })
        )
    }
    Text(
        stringResource(2131953148),
        Modifier.padding(start = 16.dp, top = 4.dp, end = 60.dp),
        color = appColors().textSecondary,
        fontSize = 14.sp,
        fontFamily = montserratFamily
    )
}
