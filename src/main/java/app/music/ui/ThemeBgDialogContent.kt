/*
 * Lays out the song-edit dialog: a header with a close icon and a clickable text label, the cover
 * editor, an optional clarify button, and text fields for title, artist and album. Each text field
 * passes its edits to the EditViewModel through its own change action. After the column,
 * clarifyState and cropState decide which overlay is shown. The clarify button's click action, the
 * ad result action and the dialog's dismiss action each receive some of these states.
 */
package app.music.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.BillingManager
import clarify.CoverClarifyDialog
import com.raldanor.musicplayer.R
import common.IconTextButton
import app.compose.VerticalSpacer as VerticalSpace
import app.compose.WeightSpacer as WeightSpace
import common.bottomBarPadding
import convert.isConvertVideoKey
import reward.RewardAdContent
import app.theme.currentTextStyle as themeColors
import widget.CloseIcon

class ThemeBgDialogContent(
    private val songItem: UIAudioInfo,
    private val viewModel: EditViewModel,
    private val premiumState: MutableState<Boolean>,
    private val onClick: () -> Unit,
    private val scope: androidx.compose.ui.focus.FocusManager,
    private val onToggle: (Boolean) -> Unit,
    private val cropState: MutableState<Boolean>,
    private val clarifyState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(dialogScope: androidx.compose.foundation.layout.BoxScope) {
        Column(modifier = Modifier.fillMaxWidth()) {
            VerticalSpace(20.dp)
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.padding(start = 8.dp, top = 2.dp)) {
                    // Because remember is keyed on onClick, a new close action is built only when
                    // a different callback is passed in, and recompositions reuse the existing
                    // one.
                    CloseIcon(onClick = remember(onClick) { CloseAction(onClick) })
                }
                WeightSpace(1f)
                Box(
                    modifier = Modifier
                        .clickable(onClick = SaveAction(scope, viewModel, onToggle))
                        .padding(end = 8.dp),
                ) {
                    Text(
                        text = stringResource(2131952782),
                        modifier = Modifier.padding(8.dp),
                        color = themeColors().primaryText,
                        fontSize = 18.sp,
                    )
                }
            }
            EditCover(Modifier.align(Alignment.CenterHorizontally), viewModel)
            VerticalSpace(14.dp)
            // The clarify button is offered for converted videos, files with a cover, or a custom cover.
            var showClarify = songItem.id.isConvertVideoKey() || songItem.audioInfo.hasCover
            // If neither check passes, the cover path decides. A non-empty newCoverPath is used in
            // place of coverPath, and the button is shown only if the chosen path contains
            // "customcover". A null path gives false.
            if (!showClarify) {
                val editInfo = viewModel.editInfo
                val cover = if (editInfo.newCoverPath.isNullOrEmpty()) editInfo.coverPath else editInfo.newCoverPath
                showClarify = cover?.contains("customcover") == true
            }
            if (showClarify) {
                val text = stringResource(2131951853)
                // Premium users get -1 as the icon. Otherwise the icon is the premium icon when
                // premiumState is set and the ad icon when it is not. The tint is dropped whenever
                // premiumState is set, even for premium users.
                val iconRes = if (BillingManager.isPremium()) {
                    -1
                } else if (premiumState.value) {
                    R.drawable.icon_premium
                } else {
                    R.drawable.icon_play_style_ad_apply
                }
                val colorFilter = if (premiumState.value) null else ColorFilter.tint(themeColors().primaryText)
                IconTextButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = text,
                    fontSize = 14.sp,
                    contentPadding = PaddingValues(8.dp),
                    iconRes = iconRes,
                    colorFilter = colorFilter,
                    onClick = remember { ClarifyClickAction(cropState, clarifyState) },
                )
                VerticalSpace(4.dp)
            }
            // A null title, artist or album is shown as an empty string, and each change action is
            // built from the same view model.
            EditTextItem(2131952428, viewModel.editInfo.title ?: "", TitleChangeAction(viewModel))
            EditTextItem(2131951709, viewModel.editInfo.artist ?: "", ArtistChangeAction(viewModel))
            EditTextItem(2131951667, viewModel.editInfo.album ?: "", AlbumChangeAction(viewModel))
            Box(modifier = c8.b_2.m(Modifier).bottomBarPadding().height(20.dp))
        }
        // clarifyState is checked first. While both flags are set, only the rewarded-ad content is
        // shown, and the clarify dialog appears only after clarifyState is cleared while cropState
        // is still set.
        if (clarifyState.value) {
            RewardAdContent(
                "cover_clarify",
                autoShow = false,
                onResult = remember { ClarifyAdResultAction(premiumState, clarifyState, cropState) },
            )
        } else if (cropState.value) {
            // The dialog receives the song id, the stored coverPath (not newCoverPath) and the
            // song's file path, with any null replaced by an empty string.
            CoverClarifyDialog(
                songItem.id,
                viewModel.editInfo.coverPath ?: "",
                viewModel.song?.audioInfo?.path ?: "",
                onDismiss = ClarifyDismissAction(viewModel, cropState),
            )
        }
    }
}
