/*
 * Holds pieces for the help pages: a picture loaded from its url, and a text whose first match of
 * a phrase is underlined and tappable. The tappable range is marked with a "link" string
 * annotation, and each tap offset is checked against that mark.
 */
package app.ui.mine

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import coil.compose.AsyncImage

/** A help picture loaded from its url. */
@Composable
fun InfoItem(content: String, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    // With a null contentDescription, accessibility services skip the picture.
    AsyncImage(model = content, contentDescription = null, modifier = modifier, contentScale = contentScale)
}

/**
 * text with its first occurrence of clickableText underlined; a tap on that part runs onClick,
 * a tap elsewhere does nothing.
 */
@Composable
fun clickableSpanText(
    modifier: Modifier = Modifier,
    text: String,
    clickableText: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    // indexOf gives -1 when the phrase is missing. For text "Contact us here" and "here" it gives
    // 11, so the range is 11 until 15.
    val start = text.indexOf(clickableText)
    val annotated = buildAnnotatedString {
        append(text)
        // An empty phrase would match at 0, so it gets no style or annotation.
        if (start >= 0 && clickableText.isNotEmpty()) {
            addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, start + clickableText.length)
            addStringAnnotation("link", clickableText, start, start + clickableText.length)
        }
    }
    // A tap runs onClick only if a "link" annotation covers the tapped character offset.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = TextStyle(fontSize = fontSize, color = color),
    ) { offset ->
        if (annotated.getStringAnnotations("link", offset, offset).isNotEmpty()) onClick()
    }
}
