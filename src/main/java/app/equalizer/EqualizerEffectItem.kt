/*
 * Draws one preset chip whose look depends on whether the caller's selectedKey state holds this
 * preset's key. The tap handler gets the view model, the preset and that same state.
 */
package app.equalizer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.noIndicationClickable
import app.preset.AppAudioPresetInfo
import app.theme.AppTypography
import app.theme.HomeThemes
import app.theme.currentTextStyle

/**
 * One chip of the equalizer's preset row: the preset's name in a rounded box, filled with the theme's
 * highlight while it is the selected effect; a tap selects it, or clears it when it is selected
 * (SelectItemAction).
 */
@Composable
fun EqualizerEffectItem(effect: AppAudioPresetInfo, selectedKey: MutableState<String>, viewModel: EqualizerViewModel) {
    // Reading selectedKey.value here makes the chip recompose when that state changes; selection
    // is an exact match of the preset's key.
    val selected = selectedKey.value == effect.key
    // One shape serves both the border and the background, so the fill stays inside the outline; a
    // 32dp radius on a 32dp-high box rounds the ends fully.
    val shape = RoundedCornerShape(32.dp)
    // While selected, the border is transparent so only the highlight brush shows; otherwise the
    // theme's unselected border outlines the gradient.
    Box(
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .height(32.dp)
            .border(1.dp, if (selected) Color.Transparent else currentTextStyle().unSelectBorderColor, shape)
            .background(if (selected) currentTextStyle().mainBrush else HomeThemes.gradientBrush, shape)
            .noIndicationClickable(onClick = SelectItemAction(viewModel, effect, selectedKey))
    ) {
        // The label comes from the preset's string resource, not its key, so the shown name can
        // differ from the key that selection compares.
        Text(
            text = stringResource(effect.nameResId),
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 12.dp, vertical = 7.dp),
            color = if (selected) currentTextStyle().solidTextColor else currentTextStyle().textContent,
            fontSize = 14.sp,
            fontFamily = AppTypography.montserratFamily,
            textAlign = TextAlign.Center
        )
    }
}
