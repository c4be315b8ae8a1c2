/*
 * Shows a centered dialog about song scanning, with the given count formatted into its message.
 * Every action is built from the single onDismiss callback. Dismissing outside the dialog and
 * tapping the close button both report false, while the main button and the later link pass
 * onDismiss to their own handlers. Each handler is wrapped in remember keyed on onDismiss, so a
 * new callback gets new handlers and recompositions with the same callback reuse them.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.permission.CloseButton
import app.theme.AppTypography
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

@Composable
fun ScanDialog(
    count: Int,
    onDismiss: (Boolean) -> Unit,
) {
    // Adapts the Boolean callback to the no-argument form CenterDialog expects, always passing
    // false.
    val onDismissAction = remember(onDismiss) {
        { onDismiss.invoke(false) }
    }

    CenterDialog(onDismiss = onDismissAction) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Box overlay: the tips image is centered at the top and the close button is pinned to
            // the top-right corner of the same area.
            Box(Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(id = R.drawable.icon_song_scan_dialog_tips),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 6.dp).align(Alignment.TopCenter)
                )
                CloseButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = remember(onDismiss) { CloseScanDialogAction(onDismiss) }
                )
            }
            // count fills the placeholder of stop_browsing_and_search_for_songs.
            Text(
                text = stringResource(id = R.string.stop_browsing_and_search_for_songs, count),
                color = currentTextStyle().textPrimary,
                fontSize = 16.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(start = 16.dp, top = 14.dp, end = 16.dp)
            )
            VerticalSpacer(height = 24.dp)
            // The main action is at least 168 by 40 dp with zero content padding. Its handler is
            // built from onDismiss and remembered per callback.
            IconLabelButton(
                modifier = Modifier.sizeIn(minWidth = 168.dp, minHeight = 40.dp),
                icon = R.drawable.icon_song_scan_dialog_pause,
                label = stringResource(id = R.string.pause_searching_for_songs),
                contentPadding = PaddingValues(0.dp),
                onClick = remember(onDismiss) { PlayFoundSongAction(onDismiss) }
            )
            VerticalSpacer(height = 12.dp)
            // The later text is made clickable through rippleClickable rather than drawn as a
            // button.
            Text(
                text = stringResource(id = R.string.later_dnb),
                modifier = Modifier
                    .rippleClickable(onClick = remember(onDismiss) { BooleanFalseCallback(onDismiss) }),
                color = currentTextStyle().accent,
                fontSize = 14.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
            )
            VerticalSpacer(height = 16.dp)
        }
    }
}

/** The dialog's main button: its icon before the label. */
@Composable
private fun IconLabelButton(
    modifier: Modifier,
    icon: Int,
    label: String,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) {
    // icon is a drawable resource id, passed on as the button's leading icon.
    CommonButton(modifier = modifier, text = label, contentPadding = contentPadding, leadingIcon = icon, onClick = onClick)
}

/** The close button: dismisses without scanning on. */
private class CloseScanDialogAction(private val onDismiss: (Boolean) -> Unit) : () -> Unit {
    /**
     * Reports false, the same value as an outside dismiss, so the caller sees the close button and
     * a tap outside the dialog alike.
     */
    override fun invoke() {
        onDismiss(false)
    }
}
