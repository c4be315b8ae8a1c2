package playstyle

import app.musicplay.MusicPlayViewModel
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import app.compose.showImage
import com.raldanor.base.widget.video.CommonVideoView

/**
 * A style's picture (url or file of its theme files): [modifier] sizes the box, [imageModifier] the
 * placeholder shown while it loads; [placeholder] is a drawable id, -1 for none.
 */
@Composable
fun ReactiveImage(
    model: Any?,
    contentScale: ContentScale,
    modifier: Modifier,
    imageModifier: Modifier,
    placeholder: Int = -1,
    crossfade: Boolean = true,
) = showImage(
    model, contentScale, modifier, placeholderModifier = imageModifier, placeholder = placeholder,
    crossfade = crossfade,
)

/**
 * A style's looping video (a theme file's path), in a [CommonVideoView] that is built again when the
 * path changes; [placeholder] is a drawable id, -1 for none (the view shows black until the video plays).
 */
@Composable
fun ReactiveVideoPlayer(path: String, modifier: Modifier = Modifier, placeholder: Int = -1, autoPlay: Boolean = true) {
    key(path) {
        AndroidView(factory = { CommonVideoView(path, autoPlay, it, true, null) }, modifier = modifier)
    }
}

/* The play page's style switch (app/music/ui/MusicPlayWidgetKt.kt, MusicPlayBg) names the styles'
 * backgrounds by their style number; these are the styles' own composables under those names. */

/** Style 16's background (its theme's "bg" picture). */
@Composable
fun PlayStyleSixteenBg() = renderBackground()

/** Style 9's background (its theme's "bg" picture). */
@Composable
fun BoxScope.PlayStyleNineBg() = drawBackgroundImage()

/** The scrims over the top and bottom of the play page. */
@Composable
fun BoxScope.TopBottomMask() = PlayPageTopBottomMask()

/** The cover's turn in degrees, as the styles read it (the player keeps it behind getRotation()). */
val MusicPlayViewModel.rotation: Float
    get() = getRotation()

/* What PlayStyleAnimate's rotation and layer read. This version's player keeps the style in
 * playerStyle; nothing in it flips the cover, offsets it or tilts it, and it has no "pop" or "film"
 * style (no style number is given to them), so those read as their resting values. */

/** The player style in use (its number). */
val app.musicplay.MusicPlayViewState.styleId: Int
    get() = playerStyle

/** Whether the cover shows its back (nothing in this version turns it). */
val app.musicplay.MusicPlayViewState.isFlipped: Boolean
    get() = false

/** The cover's sideways offset in px (nothing in this version moves it). */
val app.musicplay.MusicPlayViewState.offsetX: Float
    get() = 0f

/** The cover's tilt around the Y axis in degrees (nothing in this version tilts it). */
val MusicPlayViewModel.rotationX: Float
    get() = 0f

/** The "pop" style's number: no style of this version has it. */
val PlayStyleIds.IdLists.pop: Int
    get() = -1

/** The "film" style's number: no style of this version has it. */
val PlayStyleIds.IdLists.film: Int
    get() = -2

/** The cover's turn and offsets as the styles' covers take them (see playStyleGraphicsLayer). */
@Composable
fun Modifier.coverModifier(): Modifier = playStyleGraphicsLayer()
