/*
 * Builds a centered white dialog with one confirm button. A background image is declared first, so
 * the column draws over it. The image uses matchParentSize, so it fills the dialog without
 * changing its size, and FillBounds stretches it to that size. The column stacks a gradient title,
 * a dimmed message and the button, with spacers between them. The callback gets false when the
 * dialog closes by its own dismiss path. It gets true only when the button is tapped, so the
 * caller can tell a confirmed exit from a plain dismissal.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton as IconLabelButton
import app.compose.VerticalSpacer
import app.compose.CenterDialog as showDialog
import app.theme.AppTypography
import com.raldanor.musicplayer.R

/**
 * The dialog's dismiss path maps to onDismiss(false); only FriendExitConfirmAction, attached to
 * the button, passes true.
 */
@Composable
fun FriendExitDialog(onDismiss: (Boolean) -> Unit
) = showDialog(
    onDismiss = { onDismiss(false) },
    backgroundColor = Color.White,
    content = {
        Image(
            painter = painterResource(R.drawable.icon_lt_exit_dialog_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(modifier = Modifier.padding(horizontal = 15.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            VerticalSpacer(30F)
            // The title fill runs top to bottom: one tint at 0.0, white at 0.5 and a second tint
            // at 1.0, so the text fades through white at its middle.
            Text(
                text = stringResource(R.string.lt_warm_prompt),
                style = TextStyle(
                    brush = Brush.verticalGradient(0.0f to Color(0xFFFAC2FF), 0.5f to Color(0xFFFFFFFF), 1.0f to Color(0xFFFABDFF)),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center
                )
            )
            VerticalSpacer(12F)
            // 0x99FFFFFF is white at alpha 0x99, which is 153 of 255, about 60 percent, so the
            // message reads dimmer than the title.
            Text(
                text = stringResource(R.string.lt_exit_session_popup_text),
                color = Color(0x99FFFFFF),
                fontSize = 14.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(24F)
            // Height can grow from 48 to 68 dp. The 38 dp padding comes after fillMaxWidth, so it
            // is taken out of the full width. remember keyed on onDismiss reuses one click action
            // across recompositions and builds a new one only when the callback changes.
            IconLabelButton(
                modifier = Modifier.heightIn(48.dp, 68.dp).fillMaxWidth().padding(horizontal = 38.dp),
                text = stringResource(R.string.enter_music_quiz_game_exit_game_btn),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textColor = Color(0xFF1A1A1A),
                backgroundColor = Color(0xFFFFFFFF),
                contentPadding = PaddingValues(horizontal = 8.dp),
                onClick = remember(onDismiss) { FriendExitConfirmAction(onDismiss) }
            )
            VerticalSpacer(30F)
        }
    }
)
