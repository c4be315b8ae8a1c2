/*
 * Sets the cover's rotation and transforms for the player's current style. PlayStyleAnimate keeps
 * an Animatable spinning while music plays, for styles listed in PlayStyleIds.IdLists.styleIds or
 * whose theme is vinyl, round1 or round2. It exposes that Animatable through rotationRef as a
 * WeakReference, and other styles set rotationRef to null. playStyleGraphicsLayer applies a
 * transform for each style on a graphics layer, using the view model's rotation, offset and flip
 * state. Both functions get MusicPlayViewModel through rememberViewModelStoreOwner with the key
 * "music_play".
 */
package playstyle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dallezo.PlayerThemes
import app.dallezo.rememberViewModelStoreOwner
import app.musicplay.MusicPlayViewModel
import java.lang.ref.WeakReference

@Composable
internal fun PlayStyleAnimate() {
    val playViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val styleId = playViewModel.playerState.styleId
    val isRotatingStyle = PlayStyleIds.IdLists.styleIds.contains(styleId) || run {
        val theme = PlayerThemes.getThemeType(styleId)
        theme == "vinyl" || theme == "round1" || theme == "round2"
    }
    if (isRotatingStyle) {
        // remember keeps one Animatable across recompositions, starting from the saved rotation.
        val rotation = remember {
            Animatable(playViewModel.rotation).also {
                playViewModel.rotationRef = WeakReference(it)
            }
        }
        // Relaunches on every play or pause change, and stop leaves the angle where it is.
        LaunchedEffect(playViewModel.playerStatus.isPlaying) {
            if (!playViewModel.playerStatus.isPlaying) {
                rotation.stop()
            } else {
                // Resumes from playViewModel.rotation, not from the Animatable's own current
                // value.
                rotation.snapTo(playViewModel.rotation)
                val targetValue = rotation.value + 360f
                // Each 40-second cycle turns the cover 360 degrees at a steady speed, and Restart
                // jumps back to the starting angle, which faces the same way: from 30 to 390, then
                // back to 30.
                rotation.animateTo(
                    targetValue = targetValue,
                    animationSpec = infiniteRepeatable(
                        animation =
                            tween(
                                durationMillis = 40000,
                                easing = LinearEasing
                            ),
                        repeatMode = RepeatMode.Restart
                    )
                )
            }
        }
    } else {
        playViewModel.rotationRef = null
    }
}

@Composable
fun Modifier.playStyleGraphicsLayer(): Modifier {
    val playViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    return graphicsLayer {
        // The pop style turns the layer 180 degrees around its vertical axis when flipped.
        if (playViewModel.playerState.styleId == PlayStyleIds.pop) {
            rotationY = if (playViewModel.playerState.isFlipped) {
                180f
            } else {
                0f
            }
        } else if (playViewModel.playerState.styleId == PlayStyleIds.film) {
            if (playViewModel.playerState.isFlipped) {
                // Scaling both axes by -1 turns the image 180 degrees in its own plane, and the
                // offsets are fractions of the layer size: a flipped 400×900 layer moves by -20
                // and 500, and an unflipped one by 20 and about 526.3.
                scaleY = -1f
                scaleX = -1f
                translationX = -size.width / 20
                translationY = size.height / 1.8f
            } else {
                translationX = size.width / 20
                translationY = size.height / 1.71f
            }
        } else {
            // All other styles use the horizontal offset and the view model's rotation and
            // rotationX angles.
            translationX = playViewModel.playerState.offsetX
            rotationZ = playViewModel.rotation
            rotationY = playViewModel.rotationX
        }
    }
}
