/*
 * Shows a centered dialog with a close icon, a gradient title, optional body text, a confirm
 * button and an optional cancel link. Every exit reports through onDismiss: the close icon and the
 * dialog's own dismissal pass false, and the confirm button passes true. The cancel link calls
 * onCancel, which defaults to onDismiss(false). The Action wrapper classes let remember keep one
 * click handler per onDismiss instead of building a new lambda on each recomposition.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.CommonButton as AppButton
import app.compose.CenterDialog
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import app.theme.AppTypography

/**
 * Omitted texts are looked up with stringResource, which works because a composable's default
 * expressions run inside composition. A caller passing only onDismiss gets false from cancel as
 * well as from close.
 */
@Composable
fun ExitDialog(
    dialogTitle: String = stringResource(2131952186),
    dialogText: String? = stringResource(2131952919),
    confirmBtnText: String = stringResource(2131952494),
    cancelBtnText: String = stringResource(2131951756),
    isCancelable: Boolean = true,
    onDismiss: (Boolean) -> Unit,
    onCancel: () -> Unit = { onDismiss(false) }
) {
    // A dismissal requested by CenterDialog itself also reports false, so inside this dialog only
    // the confirm button passes true.
    CenterDialog(
        30.dp,
        onDismiss = { onDismiss(false) },
        backgroundColor = Color.Transparent
    ) {
        // remember keyed on onDismiss reuses one DismissFalseAction until the caller supplies a
        // different onDismiss. align and matchParentSize rely on the content lambda being a box
        // scope.
        Image(
            painter = painterResource(id = R.drawable.icon_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .rippleClickable(radius = 15.dp, onClick = remember(onDismiss) { DismissFalseAction(onDismiss) })
                .align(Alignment.TopEnd),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(Color(0x66FFFFFF))
        )
        // Drawn before the Column so it lies beneath it. It takes the box's measured size, and its
        // 30dp top padding leaves the close icon's 30dp strip uncovered.
        Image(
            painter = painterResource(id = R.drawable.icon_lt_exit_dialog_bg),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 30.dp)
                .matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.padding(horizontal = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 60dp gap moves the title below the 30dp icon strip.
            VerticalSpacer(height = 60.dp)
            Text(
                text = dialogTitle,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        0f to Color(0xFFFAC2FF),
                        0.5f to Color.White,
                        1f to Color(0xFFFABDFF)
                    ),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center
                )
            )
            // Null and "" both skip the body and its 12dp spacer.
            if (!dialogText.isNullOrEmpty()) {
                VerticalSpacer(height = 12.dp)
                Text(
                    text = dialogText,
                    color = Color(0x9A000000),
                    fontSize = 14.sp,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center
                )
            }
            VerticalSpacer(height = 24.dp)
            // heightIn lets the button grow from 48dp up to 68dp, for example when the label
            // wraps.
            AppButton(
                text = confirmBtnText,
                modifier = Modifier
                    .heightIn(48.dp, 68.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 38.dp),
                textColor = Color.White,
                backgroundColor = Color(0xFF1A1A1A),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                contentPadding = PaddingValues(horizontal = 8.dp),
                onClick = remember(onDismiss) { DismissTrueAction(onDismiss) }
            )
            // When it is not cancelable, a single 30dp spacer replaces the 12dp spacer, the link
            // and the 20dp spacer.
            if (isCancelable) {
                VerticalSpacer(height = 12.dp)
                Text(
                    text = cancelBtnText,
                    modifier = Modifier.rippleClickable(onClick = { onCancel() }),
                    color = Color(0xCD000000),
                    fontSize = 14.sp,
                    fontFamily = app.theme.AppTypography.montserratFamily
                )
                VerticalSpacer(height = 20.dp)
            } else {
                VerticalSpacer(height = 30.dp)
            }
        }
    }
}
