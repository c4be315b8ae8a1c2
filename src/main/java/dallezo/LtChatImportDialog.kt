/*
 * Shows a bottom dialog with a gradient title, a dimmed description and one acknowledgement button
 * that calls onDismiss. A translucent pink glow box is stacked over the top of the dark, rounded
 * content column.
 */
package dallezo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.AnimBottomDialog
import app.compose.ResetButton
import app.compose.VerticalSpacer as VerticalSpace
import app.compose.drawPullDown
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun LtChatImportDialog(onDismiss: () -> Unit) {
    // Both dismiss flags are false, so neither back nor an outside tap closes the sheet. The
    // button is the dialog's own way out.
    AnimBottomDialog(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismissRequest = onDismiss,
    ) {
        // Box draws its children in order, so the glow box declared after the Column lies on top
        // of the Column's upper 119 dp.
        Box {
            // The background gets the dialog shape itself, and the clip then trims the children,
            // so both the fill and the content keep the rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF1F1F1F), AppShapes.dialog)
                    .clip(AppShapes.dialog),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                drawPullDown(16.dp, 19.dp, false)

                // The horizontal brush is pink at both ends and white at the midpoint, so the
                // middle of the title reads lightest.
                Text(
                    stringResource(R.string.lt_converting),
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = TextStyle(
                        brush = Brush.horizontalGradient(
                            0F to Color(0xFFFAC2FF),
                            0.5F to Color(0xFFFFFFFF),
                            1F to Color(0xFFFABDFF),
                        ),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = app.theme.AppTypography.montserratFamily,
                        textAlign = TextAlign.Center,
                    ),
                )
                // The two padding calls add up, giving 24 dp below and 16 dp on each side. The
                // colour is white at alpha 0x99, about 60 percent opacity.
                Text(
                    stringResource(R.string.lt_converting_desc),
                    modifier = Modifier.padding(bottom = 24.dp).padding(horizontal = 16.dp),
                    color = Color(0x99FFFFFF),
                    fontSize = 14.sp,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center,
                )
                // Its fixed 250 by 44 dp size does not grow with the label text.
                ResetButton(
                    onOkClick = { onDismiss() },
                    modifier = Modifier.size(250.dp, 44.dp),
                    okText = stringResource(R.string.ce_i_know),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    backgroundColor = Color(0xFFFFFFFF),
                    textColor = Color(0xFF1A1A1A),
                )
                VerticalSpace(36.dp)
            }
            // Glow overlay at the top of the dialog
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(119.dp)
                    .background(
                        Brush.verticalGradient(
                            0F to Color(0x3DFF52F5),
                            1F to Color(0x00FF8AFB),
                        ),
                        AppShapes.dialog,
                    )
                    .clip(AppShapes.dialog)
            )
        }
    }
}
