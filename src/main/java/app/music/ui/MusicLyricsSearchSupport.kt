package app.music.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import app.theme.ColorData
import coil.compose.AsyncImage

// The lyrics search page's names (MusicLyricsSearchPage.kt) over the theme and coil.

/** The theme's colours, read as a property by the page. */
internal val currentTextStyle: ColorData
    @Composable get() = app.theme.currentTextStyle()

internal val ColorData.color: Color get() = textColorPrimary

internal val ColorData.tipsBackground: Color get() = tipsBackgroundColor

/** A ripple click whose ripple may spill out of the bounds (an icon's circle of [radius]). */
internal fun Modifier.rippleClickable(radius: Dp, bounded: Boolean, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = bounded, radius = radius), onClick = onClick)

/** A network image; [onState] gets 1 once it shows and 0 when it can't be loaded. */
@Composable
internal fun loadImage(modifier: Modifier, url: String, contentScale: ContentScale, onState: (Int) -> Unit) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        onSuccess = { onState(1) },
        onError = { onState(0) }
    )
}

/** The two-button dialog in the page's names: [onConfirm] gets the button, then [onResult] closes it. */
@Composable
internal fun showTextDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: (Boolean) -> Unit,
    onResult: (Boolean) -> Unit
) = app.compose.showTextDialog(
    title, message, confirmText, dismissText,
    onDismiss = { onResult(false) },
    onConfirm = { onConfirm(it); onResult(it) }
)
