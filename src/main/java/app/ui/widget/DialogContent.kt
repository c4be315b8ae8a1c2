/*
 * Draws a ringtone-setting dialog body inside a box: a drag handle, a title and a tip, the
 * RingtoneEditor fed the shared progress list and view state, a row of start, selected-length and
 * end times, a play or pause button and a confirm button. Every value shown is read from the
 * AudioCropViewState passed in. The two buttons only report ActionEvent values through onAction,
 * so the screen changes only when the caller supplies a new state.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.stringResource
import app.compose.DialogDragHandle
import app.compose.IconButton
import app.compose.CommonButton as TextButton
import app.compose.VerticalSpacer
import app.compose.getLocalizedString
import app.theme.currentTextStyle
import app.theme.getThemeState
import app.theme.ThemeMode
import app.ui.widget.ActionEvent.DragHidden
import app.ui.widget.ActionEvent.DragTap

/**
 * Holds the state list, view state and callback captured by the caller, so the body can be invoked
 * as a function of box scope, composer and change flags.
 */
private class DialogContent(
    private val progressState: SnapshotStateList<Float>,
    private val uiState: AudioCropViewState,
    private val onAction: (ActionEvent) -> Unit
) : (androidx.compose.foundation.layout.BoxScope, Composer, Int) -> Unit {
    override fun invoke(p1: androidx.compose.foundation.layout.BoxScope, p2: Composer, p3: Int) {
        val bias = p3
        // The layout is emitted unless the change flags masked with 81 equal 16 while the composer
        // reports skipping. For example, flags 16 with skipping true go to skipToGroupEnd, which
        // keeps what was drawn before.
        if ((bias and 81 != 16 || !p2.skipping)) {
            Column(

                modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp)
            ) {
                DialogDragHandle()
                Text(
                    text = stringResource(Res.string.delete_popup_title),
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                    color = currentTextStyle().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.i,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(8.dp)


                Text(
                    text = stringResource(Res.string.set_ringtone_tips),
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                    color = currentTextStyle().textSecondary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(20.dp)

                // The editor is given 0 as its change flags rather than flags derived from p3.
                RingtoneEditor(progressState, uiState, onAction, p2, 0)
                VerticalSpacer(8.dp)
                // Start, selected length and end of the cut, in one row
                Box(
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                ) {
                    // Theme Six draws the start and end times in a fixed translucent colour and
                    // the centre label in the accent colour; other themes use the tertiary and
                    // primary text colours.
                    val timeColor = if (getThemeState() == ThemeMode.Six) Color(0x3300330D) else currentTextStyle().textTertiary
                    Text(
                        text = uiState.startTime,
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = timeColor,
                        fontSize = 14.sp
                    )
                    Text(
                        text = uiState.seekTime,
                        modifier = Modifier.align(Alignment.Center),
                        color = if (getThemeState() == ThemeMode.Six) currentTextStyle().accent else currentTextStyle().textPrimary,
                        fontSize = 14.sp
                    )
                    Text(
                        text = uiState.endTime,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        color = timeColor,
                        fontSize = 14.sp
                    )
                }
                VerticalSpacer(32.dp)
                // Shows pause while uiState.isPlaying is true and play otherwise. A tap only sends
                // DragHidden, so the icon flips only once the caller publishes a state with the
                // new isPlaying value.
                IconButton(
                    onClick = {
                        onAction(DragHidden)
                    },
                    modifier = Modifier.padding(horizontal = 72.dp).fillMaxWidth().height(40.dp),
                ) {
                    Icon(
                        painter = painterResource(if (uiState.isPlaying) Res.drawable.pause else Res.drawable.play_big),
                        contentDescription = null, // 图标不需要描述
                        tint = currentTextStyle().textPrimary,
                        modifier = Modifier.size(16.dp)
                    )
                }
                VerticalSpacer(12.dp)
                // Sends DragTap on every tap; this body never disables the button, so repeated
                // taps each send the event.
                TextButton(
                    modifier = Modifier.padding(horizontal = 72.dp).fillMaxWidth().height(40.dp),
                    text = getLocalizedString(Resource.string.set_ringtone),
                    onClick = { onAction(DragTap) },
                )
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
