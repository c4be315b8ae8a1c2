/*
 * Draws a retro-style equalizer panel: a background image, an on/off button, a button that opens
 * the full equalizer page, and a row of band sliders driven by EqualizerViewModel. Every size is a
 * dp value multiplied by scaleSize, which MiriVoEqualizerPart computes from the screen width and
 * passes to EqualizerWidget. Slider drags go through each band's local state into
 * EqualizerViewModel.onAction, and model changes come back through a keyed LaunchedEffect. Without
 * the player kernel, the switch is forced off and tapping it opens an install prompt.
 */
package mirivo

import app.util.AnalyticsEvents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R

import app.ui.widget.PlayerKernelInstallLayout
import app.ui.widget.WinampEqualizerSliders

import app.preset.PresetStates

import app.equalizer.EqualizerChange
import app.equalizer.EqualizerViewModel

import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.dpToPx

import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest

import app.music.PlayerEffects

import app.theme.AppTypography

import androidx.compose.ui.text.font.FontWeight

import app.dallezo.rememberViewModelStoreOwner

import dorrerix.DynamicFeatureManager

/**
 * Gives each entry of bandGains an equally weighted cell, holding a slider over a track image and
 * a frequency label.
 */
@Composable
fun EqualizerWidget(
    modifier: Modifier,
    state: EqualizerViewModel,
    scaleSize: Float
) {
    Row(modifier.fillMaxWidth()) {
        state.bandGains.forEachIndexed { index, _ ->
            val realValue = remember { mutableStateOf(state.bandGains[index].value) }
            // resync the slider with the model when the preset, the switch or the revision changes
            LaunchedEffect(state.currentEffect, PresetStates.isEqualizerEnabled(), state.revision) {
                realValue.value = state.bandGains[index].value
            }
            Row(modifier = Modifier.weight(1f, true)) {
                // frequency band
                Column(modifier = Modifier
                    .width(21.dp * scaleSize)
                    .fillMaxHeight()
                ) {
                    Box(modifier = Modifier
                        .height(90.dp * scaleSize)
                        .fillMaxWidth()) {
                        Image(painterResource(id = R.drawable.icon_winamp_equalizer_slider), null, modifier = Modifier
                            .padding(end = 3.dp * scaleSize)
                            .height(90.dp * scaleSize)
                            .align(Alignment.CenterEnd), contentScale = ContentScale.FillHeight)
                        // Each move sends SlideValueChange with true. On release, the last local
                        // value is sent with false, and then the "Custom" equalizer type is
                        // requested.
                        WinampEqualizerSliders(height = 90.dp * scaleSize,
                            screenPaddingBottom = 12.dp * scaleSize,
                            barDrawablePadding = 12.dp * scaleSize,
                            thumbWidth = 12.dp * scaleSize,
                            progress = realValue.value,
                            onChange = { progress, _ ->
                                realValue.value = progress
                                state.onAction(EqualizerChange.SlideValueChange(realValue.value, index, true))
                            }, onChangeEnd = {
                                state.onAction(EqualizerChange.SlideValueChange(realValue.value, index, false))
                                state.onAction(EqualizerChange.MusicEqualizerTypeChange("Custom", true))
                                //analytics
                                AnalyticsEvents.logEvent("play_action", "act" to "player_equ_move")
                            })
                    }


                    // The label truncates the band frequency to an integer. Values above 999 are
                    // shown in whole thousands by integer division, so 14000 becomes "14k" and
                    // 1500 becomes "1k", while 910 stays "910".
                    Text(text = "${PlayerEffects.getBandFrequency(index).toInt().let {
                        if (it > 999) {
                            "${it / 1000}k"
                        } else {
                            "$it"
                        }
                    }}", modifier = Modifier.align(Alignment.End),
                        color = androidx.compose.ui.graphics.Color.c, fontSize = 10.sp, fontWeight = FontWeight.f, fontFamily = AppTypography.fontFamily, lineHeight = 14.sp)
                }
                // The spacer fills the rest of the band's weighted cell after the fixed-width
                // column.
                WeightSpacer(1.0f)
            }
        }

    }
}


/**
 * Hosts the whole panel, owns the install-prompt flag and the scale factor, and fetches both view
 * models.
 */
@Composable
fun MiriVoEqualizerPart() {
    var showProtect by remember {
        mutableStateOf(false)
    }
    // Both view models come from store owners remembered under fixed keys, not from this
    // composable's default owner.
    val playViewModel = viewModel<MusicPlayViewModel>(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val state = viewModel<EqualizerViewModel>(viewModelStoreOwner = rememberViewModelStoreOwner("MusicEqualizerViewModel", false))
    // Starts at 1, so the first frame uses the 360dp design sizes until the effect below replaces
    // it.
    var scaleSize by remember {
        mutableStateOf(1f)
    }
    // Runs once when the panel enters composition. Without the kernel, the equalizer switch is
    // turned off. The scale is the screen width in pixels over the pixel width of 360dp: a 1440px
    // screen at 3x density gives 1440 / 1080 ≈ 1.33.
    LaunchedEffect(Unit) {
        if (!DynamicFeatureManager.isKernelInstalled()) {
            state.onAction(EqualizerChange.SwitcherChange(false))
        }
        scaleSize = ScreenUtils.getScreenWidth() * 1f / dpToPx(360)
    }

    // The width-to-height ratio is about 2.35, so at 360dp width the panel is about 153dp tall.
    Box(Modifier.fillMaxWidth().aspectRatio(1 / 0.425f)) {
        Image(painter = painterResource(id = R.drawable.icon_winamp_equalizer_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth)
        // 控制器按钮
        Column(Modifier.padding(start = 18.dp * scaleSize).fillMaxHeight()) {
            VerticalSpacer(29.dp * scaleSize)
            // The switch image follows PresetStates.isEqualizerEnabled(). With the kernel
            // installed, a tap requests the opposite state and logs it; otherwise it raises
            // showProtect.
            EachEqualizerControllerWidget(
                modifier = Modifier.width(40.dp * scaleSize),
                contentScale = ContentScale.FillWidth,
                imageRes = if (PresetStates.isEqualizerEnabled()) {
                    R.drawable.icon_winamp_euqalizer_on
                } else R.drawable.icon_winamp_euqalizer_off,
                onClick = {
                    if (DynamicFeatureManager.isKernelInstalled()) {
                        state.onAction(EqualizerChange.SwitcherChange(!PresetStates.isEqualizerEnabled()))
                        // The logged state is read from PresetStates after the switch request has
                        // been sent.
                        AnalyticsEvents.logEvent("play_action", "act" to "player_equ_switch", "state" to if (PresetStates.isEqualizerEnabled()) "on" else "off")

                    } else {
                        showProtect = true
                    }

                })
            VerticalSpacer(12.dp * scaleSize)
            // The pro button asks the play view model to show the full equalizer page.
            EachEqualizerControllerWidget(
                modifier = Modifier.width(40.dp * scaleSize),
                contentScale = ContentScale.FillWidth,
                imageRes = R.drawable.icon_winamp_euqalizer_pro,
                onClick = {
                    playViewModel.handleAction(UiRequest.ShowEqualizerPage(true))
                    AnalyticsEvents.logEvent("play_action", "act" to "player_equ_pro")
                }
            )
        }
        // equalizer 频段部分
        EqualizerWidget(
            Modifier
                .padding(start = 90.dp * scaleSize, top = 36.dp * scaleSize, end = 30.dp * scaleSize, bottom = 14.dp * scaleSize),
            state,
            scaleSize
        )

    }
    // The install prompt is drawn after the panel box. Dismissing it clears the flag, so the next
    // tap can open it again.
    if (showProtect) {
        PlayerKernelInstallLayout("retro_eq", onDismiss = {
            showProtect = false
        })
    }
}
