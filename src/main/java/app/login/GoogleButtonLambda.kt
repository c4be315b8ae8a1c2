/*
 * Provides the Google sign-in button's content as one composable lambda held in an object field,
 * so every caller passes the same instance. The content is a centred row holding the Google logo
 * image, a 9 dp gap and a bold 16 sp white label from string resources. It matches the Facebook
 * button's layout, except the logo here is a 20 dp square.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R

internal object GoogleButtonLambda {
    @JvmField
    val content: @Composable RowScope.() -> Unit = { GoogleButtonContent() }
}


@Composable
private fun GoogleButtonContent() {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.icon_login_logo_google),
            "Google logo",
            modifier = Modifier.size(20.dp)
        )
        Spacer(Modifier.width(9.dp))
        Text(
            stringResource(R.string.login_google),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

    }
}

/** The label colour on the sign-in buttons. */
private val textColor = androidx.compose.ui.graphics.Color.White
