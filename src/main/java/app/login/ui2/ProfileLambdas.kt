/*
 * Compose content lambdas for the profile screen: a one-line user name that follows
 * AccountManager's name state, and the dimmed label of the switch-account button.
 */
package app.login.ui2

import com.raldanor.musicplayer.R
import account.AccountManager
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography

object ProfileLambdas {
    /**
     * Text width is the box width less 40dp but never under 200dp, so 300dp gives 260dp and 220dp
     * gives 200dp; collectAsState recomposes when the name changes, and long names end in an
     * ellipsis.
     */
    val boxContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        val textWidth = (maxWidth - 40.dp)
            .coerceAtLeast(200.dp)
        Text(
            modifier = Modifier.widthIn(max = textWidth),

            text = AccountManager
                .userNameState.collectAsState().value,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = app.theme.AppTypography.montserratFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * 0x99FFFFFF is white at about 60% alpha, dimmer than the plain white log-out label.
     */
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.switch_other_account),
            color = Color(0x99FFFFFF),
            fontSize = 16.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center
        )
    }

}
