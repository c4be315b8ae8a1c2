/*
 * Shows a progress dialog for an upload or a download that the user cannot close by pressing back
 * or tapping outside. A title sits above a rounded bar with the percentage drawn over it, and a
 * cancel text sits below. isUpload picks which pair of strings the title and the label use.
 * followTheme picks between the app theme's colours and a fixed dark palette. onCancel runs when
 * the cancel text is tapped and is also the dialog's dismiss callback.
 */
package app.room

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentTextStyle as appColors
import app.compose.CenterDialog
import app.ui.common.Gap
import app.ui.common.clickWithRipple

// The upload / download progress dialog (room upload, ringtone download), moved out of CreateRoomPageKt.kt
// so that its callers compile without that page.

@Composable
fun UploadProgressDialog(
    progress: Float,
    isUpload: Boolean = true,
    followTheme: Boolean = true,
    onCancel: () -> Unit
) {
    // When followTheme is false, every color in this dialog is fixed to a dark palette whatever
    // the app theme.
    val backgroundColor = if (followTheme) appColors().dialogBackground else Color(0xFF1F1F1F)
    // Back press and outside taps are turned off, so the dialog stays up until the caller stops
    // showing it, usually after onCancel or at the end of the transfer.
    CenterDialog(
        onDismiss = onCancel,
        backgroundColor = backgroundColor,
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
            Text(
                text = stringResource(if (isUpload) 2131953120 else 2131951944),
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                color = if (followTheme) appColors().textPrimary else Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Gap(20.dp)
            // The Box stacks the percentage text on top of the bar, centred, so the 24dp bar
            // height also sets the label's space.
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.height(24.dp).fillMaxWidth(),
                    color = if (followTheme) appColors().accent else Color(0xFFFF2A74),
                    backgroundColor = if (followTheme) appColors().progressTrack else Color(0x1AFFFFFF),
                    strokeCap = StrokeCap.Round
                )
                // The label takes progress as a fraction: 0.456 becomes 45.6, and toInt truncates
                // it to 45. So 0.999 reads 99, and the label shows 100 only once progress reaches
                // 1.0.
                Text(
                    text = stringResource(
                        if (isUpload) 2131953121 else 2131951943,
                        (100 * progress).toInt().toString()
                    ),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
            Gap(14.dp)
            // The cancel text only calls onCancel; stopping the transfer and hiding the dialog are
            // left to the caller.
            Text(
                text = stringResource(2131951756),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickWithRipple(onClick = { onCancel() })
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = if (followTheme) appColors().dialogCancelText else Color(0x66FFFFFF),
                fontSize = 16.sp
            )
            Gap(6.dp)
        }
    }
}
