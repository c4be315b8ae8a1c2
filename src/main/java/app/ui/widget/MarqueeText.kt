/*
 * Wraps Material's Text for titles: one unwrapped line, with Compose's marquee added to the
 * modifier only while scrolling is on.
 */
package app.ui.widget

import androidx.compose.foundation.basicMarquee
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** One line of text that scrolls sideways when it doesn't fit, while [isScrolling] (e.g. while the song plays). */
@Composable
fun MarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    isScrolling: Boolean = true,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null
) {
    // softWrap false lets the line grow wider than its box so the marquee has something to scroll,
    // and Int.MAX_VALUE iterations keep it looping while it is composed.
    Text(
        text = text,
        modifier = if (isScrolling) modifier.basicMarquee(iterations = Int.MAX_VALUE) else modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = 1,
        softWrap = false
    )
}
