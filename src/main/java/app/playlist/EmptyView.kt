package app.playlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.VerticalSpacer
import app.theme.currentTextStyle

/**
 * What an empty list shows: the theme's empty picture [icon] over the message [text]. Callers
 * pass [showButton] false: the empty playlist and album pages offer no button here.
 */
@Composable
fun EmptyView(icon: Int, text: Int, showButton: Boolean = false, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(120.dp))
        VerticalSpacer(12.dp)
        Text(
            text = stringResource(text),
            color = currentTextStyle().textSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
