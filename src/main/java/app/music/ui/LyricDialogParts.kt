package app.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.compose.AnimBottomDialog
import app.compose.noIndicationClickable
import app.compose.rippleClickable

/*
 * The names the player's lyrics sheets (LyricCustomDialog) call: the sheet form with its top
 * divider's height, the row and cell taps, and two of Compose's constants under their shipped
 * (R8) names.
 */

/** The sliding bottom sheet of the lyrics settings; [dividerHeight] 0 draws no divider above the content. */
@Composable
fun AnimBottomLayout(
    dividerHeight: Float,
    onDismiss: () -> Unit,
    content: @Composable (dismiss: () -> Unit) -> Unit
) = AnimBottomDialog(onDismiss = onDismiss) {
    if (dividerHeight > 0f) androidx.compose.material.Divider(thickness = androidx.compose.ui.unit.Dp(dividerHeight))
    content(it)
}

/** A whole-row tap target with the ripple (the sheet's option lines). */
fun Modifier.clickableRow(onClick: () -> Unit): Modifier = rippleClickable(onClick = onClick)

/** A tap cell without press indication (the text-size slider's tick cells). */
fun Modifier.clickableCell(onClick: () -> Unit): Modifier = noIndicationClickable(onClick = onClick)

/** FontWeight.Medium under its shipped name. */
val FontWeight.Companion.h: FontWeight get() = FontWeight.Medium

/** Color.White under its shipped name (the slider's thumb). */
val Color.Companion.c: Color get() = Color.White
