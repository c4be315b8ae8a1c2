/*
 * Renders its text, fixed at construction, as a Material Text in the common textColor at an 18 sp
 * font size.
 */
package app.ui.mine

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import common.textColor

class TextContent(private val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = text,
            color = textColor,
            fontSize = 18.sp
        )
    }
}
