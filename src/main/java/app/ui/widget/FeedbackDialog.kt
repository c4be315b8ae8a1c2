/*
 * Shows a feedback prompt as a centered dialog: a rounded card with a title, a message, a main
 * button and a text link, plus an icon across the card's top edge. A Box stacks the card column
 * and the image, both aligned top-center. The image comes last, so it is drawn above the card.
 * Every interactive element calls the same onDismiss, so the caller gets one signal and cannot
 * tell which control was used.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CenterDialog
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.permission.CloseButton
import com.raldanor.musicplayer.R

@Composable
fun ShowFeedbackDialog(onDismiss: () -> Unit) {
    // The transparent background means only the rounded card and the icon are visible.
    // dismissOnClickOutside is passed as false, and inside the card the close button, the main
    // button and the text link are the three places that call onDismiss.
    CenterDialog(
        onDismiss = onDismiss,
        backgroundColor = Color.Transparent,
        dismissOnClickOutside = false
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Leaves room for the icon that overlaps the top of the card
                VerticalSpacer(50.dp)
                // The card colour comes from the theme's dialogBackground with 12dp corners. The
                // shape is only given to background, so the card's children are not clipped to the
                // rounded corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(appColors().dialogBackground, RoundedCornerShape(12.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // TopEnd alignment inside a full-width box puts the close button at the card's
                    // top-right corner.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        CloseButton(onClick = { onDismiss() })
                    }
                    VerticalSpacer(20.dp)
                    // The title and the main button read the same string resource id, so changing
                    // that resource changes both texts.
                    Text(
                        text = stringResource(2131952024),
                        color = appColors().primaryText,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    VerticalSpacer(8.dp)
                    // The message uses the primary text colour at 80% alpha, so it reads as
                    // secondary to the title.
                    Text(
                        text = stringResource(2131952025),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        color = appColors().primaryText.copy(alpha = 0.8f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    VerticalSpacer(20.dp)
                    CommonButton(
                        text = stringResource(2131952024),
                        modifier = Modifier
                            .width(200.dp)
                            .height(40.dp),
                        onClick = { onDismiss() }
                    )
                    VerticalSpacer(6.dp)
                    // The modifiers are ordered padding then clickable, so the 5dp padding lies
                    // outside the touch area and only the text itself responds to taps.
                    Text(
                        text = stringResource(2131951756),
                        modifier = Modifier
                            .padding(5.dp)
                            .clickable { onDismiss() },
                        color = appColors().highlightText,
                        fontSize = 14.sp,
                        fontFamily = montserratFamily
                    )
                    VerticalSpacer(10.dp)
                }
            }
            // ContentScale.Inside keeps the icon at its own size and scales it down only if it is
            // larger than the space given.
            Image(
                painter = painterResource(R.drawable.icon_music_feedback),
                contentDescription = null,
                contentScale = ContentScale.Inside
            )
        }
    }
}
