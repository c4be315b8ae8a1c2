/*
 * Wraps Material Text with app defaults: ellipsis overflow, a do-nothing layout callback, the
 * app's default font family, and a fixed single line. A new RamBlockConfig decides, through
 * remember, whether extra features are blocked. When they are not blocked and selectable is true,
 * the modifier first goes through BasicMarqueeKt.a; otherwise the modifier is used exactly as
 * given. Apart from that modifier, both branches pass the same arguments.
 */
package app.ui.widget

import androidx.compose.foundation.BasicMarqueeKt
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text as MaterialText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.config3.RamBlockConfig
import app.theme.defaultFontFamily

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    selectable: Boolean = true,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = defaultFontFamily,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = EmptyLambda,
    style: TextStyle = LocalTextStyle.current
) {
    // remember has no keys, so the first result is kept while this call stays in composition. A
    // later change to the block setting only takes effect after the call leaves and re-enters
    // composition.
    val notBlocked = remember { !RamBlockConfig().isExtraFeatureBlocked() }

    // 未被屏蔽且开启时，额外套上 foundation 的修饰符，其余参数相同，均为单行显示
    if (notBlocked && selectable) {
        // Only this branch wraps the modifier with BasicMarqueeKt.a; keep every other argument in step with
        // the else branch.
        MaterialText(
            text = text,
            modifier = BasicMarqueeKt.a(modifier),
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = 1,
            onTextLayout = onTextLayout,
            style = style
        )
    } else {
        // This branch is reached when selectable is false or features are blocked. Selectable has
        // no other effect, and the text is still limited to one line.
        MaterialText(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = 1,
            onTextLayout = onTextLayout,
            style = style
        )
    }
}
