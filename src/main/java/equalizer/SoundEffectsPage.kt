/*
 * Renders the sound effect list and keeps its selection and scroll position in step with the view
 * model. MusicSoundEffectsPage sets soundId from the effect name and spatial state, preloads an
 * ad, lays out one SoundEffectItem per entry in viewModel.items, and scrolls once toward the
 * selected entry. A tap on a row goes to onItemClick. A tap on its button goes through
 * SoundEffectClickHandler to viewModel.onAction.
 */
package equalizer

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.IconTextButton
import app.compose.VerticalSpacer as VerticalSpace
import app.compose.autoMirror
import app.compose.noIndicationClickable
import app.ui.modifier.withAlpha
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.isDarkTheme
import app.preset.AppAudioPresetInfo
import app.preset.PresetViewModel.PresetStates
import billing.BillingManager
import ads2.AdManager
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

@Composable
fun MusicSoundEffectsPage(viewModel: EqualizerViewModel, onItemClick: Function1<AppAudioPresetInfo, Unit>) {
    // Re-runs whenever the effect name or the spatial flag changes; the effect name becomes the
    // selected id only while spatial is enabled, and the id is cleared otherwise.
    LaunchedEffect(viewModel.getEffectName(), PresetStates.isSpatialEnabled()) {
        viewModel.soundId.value = if (PresetStates.isSpatialEnabled()) viewModel.getEffectName() else ""
    }
    // Keyed on Unit, so the preload runs once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { AdManager.preloadAd("player_style_reward") }
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier.padding(horizontal = 16.dp), state = listState) {
        itemsIndexed(viewModel.items) { index, item ->
            SoundEffectItem(index = index, item = item, selectedId = viewModel.soundId.value, effectEnabled = viewModel.soundEffectEnabled.value, onApply = SoundEffectClickHandler(viewModel), onItemClick = onItemClick)
        }
    }
    // Runs once, and only when an effect name exists. scrollToPlayingItem waits 100 ms, then
    // scrolls only if the selected index is 4 or more. With 20 items, index 10 scrolls to 8,
    // keeping two rows above it. Index 15 is among the last six, so it scrolls to 15 itself.
    LaunchedEffect(Unit) {
        if (viewModel.getEffectName().isNotEmpty()) launch { scrollToPlayingItem(viewModel, listState) }
    }
}

@Composable
fun SoundEffectItem(
    index: Int,
    item: AppAudioPresetInfo,
    selectedId: String,
    effectEnabled: Boolean,
    onApply: Function1<AppAudioPresetInfo, Unit>,
    onItemClick: Function1<AppAudioPresetInfo, Unit>
) {
    // The first row alone gets extra top padding. The card clips to rounded corners, takes one of
    // two translucent fills by theme, and sends taps on the card body to onItemClick.
    Box(
        modifier = Modifier
            .padding(top = if (index == 0) 17.dp else 0.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(82.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(if (isDarkTheme()) 0x1A000000 else 0x1AFFFFFF))
            .noIndicationClickable { onItemClick(item) }
    ) {
        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In dark mode the tint follows the theme's icon color; in light mode it is a fixed
            // color.
            Image(
                painter = painterResource(item.iconRes),
                contentDescription = "icon",
                modifier = Modifier.size(40.dp),
                colorFilter = if (isDarkTheme()) ColorFilter.tint(appColors().iconColor) else ColorFilter.tint(Color(0xFF979798))
            )
            // weight(1f) gives the text column the width left after the icon, which pushes the
            // button to the row's end.
            Column(modifier = Modifier.padding(horizontal = 8.dp).weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(item.titleRes),
                        modifier = Modifier,
                        color = appColors().textPrimary,
                        fontSize = 16.sp,
                        fontFamily = appFontFamily
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_arrow_left),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp).autoMirror(),
                        contentScale = ContentScale.FillBounds
                    )
                }
                VerticalSpace(4)
                // The detail line is skipped when detail is empty; otherwise detail is formatted
                // into a string resource.
                if (item.detail.isNotEmpty()) {
                    Text(
                        text = stringResource(2131953123, item.detail),
                        color = appColors().textSecondary,
                        fontSize = 14.sp,
                        fontFamily = appFontFamily
                    )
                }
            }
            // Selection is a plain key match against soundId. A selected row's button is dimmed to
            // 0.4 alpha and shows different text.
            val selected = selectedId == item.key
            val buttonModifier = Modifier.withAlpha(if (selected) 0.4f else 1f).height(28.dp)
            val buttonText = stringResource(if (selected) 2131951704 else 2131951701)
            // Locked effects show a premium or ad icon unless the user is already a VIP
            val iconRes = if (!selected && item.needUnlock) {
                // A selected row, an unlocked row or a VIP user gets -1 instead of an icon.
                if (!BillingManager.isVip()) {
                    if (effectEnabled) R.drawable.icon_premium else R.drawable.icon_play_style_ad_apply
                } else -1
            } else -1
            // The theme's button tint applies only while effects are disabled.
            val iconTint = if (effectEnabled) null else ColorFilter.tint(appColors().buttonTint)
            IconTextButton(
                text = buttonText,
                onClick = { onApply(item) },
                modifier = buttonModifier,
                iconRes = iconRes,
                iconModifier = Modifier.size(16.dp),
                iconColorFilter = iconTint,
                fontSize = 12.sp,
                contentPadding = PaddingValues(horizontal = 16.dp)
            )
        }
        // labelType 1 shows the hot label and any larger value shows the new label; zero or below
        // shows none. Box's default alignment puts the label in the card's top-start corner.
        if (item.labelType > 0) {
            Image(
                painter = painterResource(if (item.labelType == 1) R.drawable.icon_func_hot_label else R.drawable.icon_func_new_label),
                contentDescription = "label",
                modifier = Modifier.padding(6.dp)
            )
        }
    }
}
