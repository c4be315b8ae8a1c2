/*
 * Draws a pill-shaped button: a Box that takes the caller's modifier first, is clipped to a fully
 * rounded shape, filled, made clickable and then padded, and holds one centred line of text.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A filled, fully rounded button with one line of centred text. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFFFF2A74),
    textSize: TextUnit = 14.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onClick: () -> Unit,
) {
    // Order matters here: clipping before the background rounds the fill. Clickable comes before
    // padding, so taps on the padding count too.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        contentAlignment = Alignment.Center,
    ) {
        // With maxLines = 1, text too long for the width is cut off instead of wrapping.
        Text(text = text, color = textColor, fontSize = textSize, maxLines = 1, textAlign = TextAlign.Center)
    }
}
