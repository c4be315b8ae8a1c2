/*
 * Shows a bottom dialog with a desktop-lyrics switch and delay, reset and advance buttons for
 * lyric timing. The switch state starts from MusicPreferences.showLyricsDesktop and then follows
 * LyricsDesktopController.showing through GuideFlagCollector. Turning the switch on runs
 * ToggleBriteViaAction with the music-play view model, and turning it off closes desktop lyrics
 * through that same view model. The three timing buttons call the caller's onDelay, onReset and
 * onAdvance, and SyncAdjustItem draws each button as an equal-width column.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.britevia.LyricsDesktopController
import app.music.MusicPreferences
import app.util.AnalyticsEvents
import app.compose.AnimBottomDialog
import app.permission.CheckIcon
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.theme.currentTextStyle as appColors
import app.musicplay.MusicPlayViewModel
import app.dallezo.rememberViewModelStoreOwner
import com.raldanor.musicplayer.R

@Composable
fun SyncAdjustDialog(
    onDelay: () -> Unit,
    onAdvance: () -> Unit,
    onReset: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on Unit, so the show event is logged once when the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.trackEvent("adjust_win_show")
    }
    // The view model comes from the owner remembered under the "music_play" key, and the switch
    // below uses it to open and close desktop lyrics.
    val musicPlayViewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play"))
    // Seeded from the saved preference so the switch has a value before the flow first emits, and
    // remember keeps it across recompositions.
    val showLyricsDesktop = remember {
        mutableStateOf(MusicPreferences.showLyricsDesktop)
    }

    // Collection lasts while the dialog stays composed and stops when the effect is cancelled on
    // leaving. Each value from showing overwrites the local flag, including one set by a click.
    LaunchedEffect(Unit) {
        LyricsDesktopController.showing.asFlow().collect(GuideFlagCollector(showLyricsDesktop))
    }
    AnimBottomDialog(bottomPadding = 0.dp, onDismiss = onDismiss) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all the row width left over, which pushes the check icon
            // to the right end.
            Text(
                text = stringResource(R.string.desk_lyrics),
                modifier = Modifier.weight(1f),
                color = appColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The local flag flips at once. Turning on goes through ToggleBriteViaAction's gates and
            // logs; turning off also closes via the view model. A later emission from showing can
            // overwrite this value.
            CheckIcon(
                modifier = Modifier.noIndicationClickable(onClick = {
                    val checked = !showLyricsDesktop.value
                    if (checked) {
                        ToggleBriteViaAction(showLyricsDesktop, musicPlayViewModel)()
                        AnalyticsEvents.trackEvent("lyric_amo_lightup_ck")
                    } else {
                        AnalyticsEvents.trackEvent("lyric_amo_turnoff_ck")
                        musicPlayViewModel.closeLyricsDesktop()
                    }
                    showLyricsDesktop.value = checked
                }),
                checked = showLyricsDesktop.value,
            )
        }
        VerticalSpacer(24)
        Text(
            text = stringResource(R.string.lyrics_adjust),
            modifier = Modifier.padding(start = 16.dp),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        VerticalSpacer(30)
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // List order sets the left-to-right button order as delay, reset, advance, and each
            // Triple holds an icon, a label and a click handler.
            val actions = listOf(
                Triple(R.drawable.icon_pubilc_delay, R.string.delay, onDelay),
                Triple(R.drawable.icon_pubilc_reset, R.string.reset, onReset),
                Triple(R.drawable.icon_pubilc_advance, R.string.advance, onAdvance),
            )
            // Each Triple is destructured, and textId and onClick are passed by position, so they
            // must match SyncAdjustItem's parameter order.
            actions.forEach { (drawableId, textId, onClick) ->
                SyncAdjustItem(drawableId = drawableId, textId, onClick)
            }
        }
    }
}

/**
 * Declared on RowScope so it can use weight, and with weight 1f each of the three items gets a
 * third of the row width.
 */
@Composable
fun RowScope.SyncAdjustItem(drawableId: Int, textId: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier.weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The clip comes before background, so the item colour fills only the 56dp circle and not
        // a square.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .size(56.dp)
                .background(appColors().itemBackground)
                .clickableWithScale(onClick = onClick)
        ) {
            // The 40dp icon sits centred in the 56dp circle, which leaves 8dp on each side.
            Image(
                painter = painterResource(drawableId),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.Center)
            )
        }
        VerticalSpacer(12)
        // Full width with centred text keeps the label under its circle, and the 6dp side padding
        // keeps long labels apart from the neighbouring items.
        Text(
            text = stringResource(textId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp),
            color = appColors().textSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
