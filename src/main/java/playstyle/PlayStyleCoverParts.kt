package playstyle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import coil.transform.Transformation
import com.raldanor.base.utils.ScreenUtils

/*
 * What the styles' cover widgets (CoverComposables.kt: style 17, CoverWidgetKt.kt: style 18) call under
 * their own parameter names, over app.compose's showImage and RoomCover.
 */

/** A theme picture by its file path or url ([imageUrl]); [placeholder] is a drawable id, -1 for none. */
@Composable
fun showImage(
    imageUrl: String,
    contentScale: ContentScale,
    modifier: Modifier,
    placeholderModifier: Modifier = Modifier,
    placeholder: Int = -1,
    crossfade: Boolean = true,
) = app.compose.showImage(imageUrl, contentScale, modifier, placeholderModifier, placeholder = placeholder, crossfade = crossfade)

/** A theme picture ([model]): [modifier] sizes it, [imageModifier] the placeholder while it loads. */
@Composable
fun showImage(
    model: Any?,
    contentScale: ContentScale,
    modifier: Modifier,
    imageModifier: Modifier,
    placeholder: Int = -1,
    crossfade: Boolean = true,
) = app.compose.showImage(model, contentScale, modifier, imageModifier, placeholder = placeholder, crossfade = crossfade)

/**
 * The song's [cover] on a style's widget: [modifier] places it, [imageModifier] shapes the picture,
 * [placeholder] shows while it loads (-1: none). [onPositionedXChanged] / [onPositionedYChanged] run when
 * the cover's place on the screen moves sideways / up or down (after the first placing).
 */
@Composable
fun RoomCover(
    cover: String,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    placeholder: Int = -1,
    transformation: Transformation? = null,
    onPositionedXChanged: (() -> Unit)? = null,
    onPositionedYChanged: (() -> Unit)? = null,
) {
    val last = remember { floatArrayOf(Float.NaN, Float.NaN) }
    val placed = if (onPositionedXChanged == null && onPositionedYChanged == null) modifier else
        modifier.onGloballyPositioned {
            val p = it.positionInRoot()
            if (!last[0].isNaN()) {
                if (p.x != last[0]) onPositionedXChanged?.invoke()
                if (p.y != last[1]) onPositionedYChanged?.invoke()
            }
            last[0] = p.x
            last[1] = p.y
        }
    app.compose.RoomCover(
        cover, contentScale, placed.then(imageModifier), imageModifier, placeholderResId = placeholder,
        transformation = transformation
    )
}

/** The status bar's height in dp. */
val ScreenUtils.statusBarHeight: Int
    get() = getStatusBarHeightDp()

/** The cover's turn as style 17's cover takes it (see playStyleGraphicsLayer). */
@Composable
fun Modifier.coverRotation(): Modifier = playStyleGraphicsLayer()
