/*
 * Draws a 70dp icon that loops around a small circle. An infinite transition drives a fraction
 * from 1 to 0 each second. A PathMeasure over a 30dp oval turns that fraction into a point on the
 * circle, which is applied as a layer translation.
 */
package app.ui.widget

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

@Composable
fun LyricSearch() {
    val progress = rememberInfiniteTransition().animateFloat(
        initialValue = 1.0f,
        targetValue = 0.0f,
        animationSpec = infiniteRepeatable(
            keyframes {
                // One lap takes 1000 ms, then the value jumps back to 1.0 and the lap repeats.
                durationMillis = 1000
                1.0f at 0
                0.0f at 1000
            },
        ),
    )
    val diameter = with(LocalDensity.current) { 30.dp.toPx() }
    // Built once with the diameter from the first composition. The path is closed, so a position
    // of 0 and the full length give the same point.
    val pathMeasure = remember {
        PathMeasure().apply {
            val path = Path()
            // The oval's box sits at the origin, so the icon's top-left corner moves within a 30dp
            // square at the parent's top-left.
            path.addOval(Rect(0.0f, 0.0f, diameter, diameter), Path.Direction.CounterClockwise)
            setPath(path, true)
        }
    }
    Box(Modifier.size(100.dp)) {
        // Moves the icon along the circular path
        Box(
            Modifier
                .graphicsLayer {
                    // Read inside the layer block, so each animation frame only updates the
                    // layer's translation.
                    val length = pathMeasure.length
                    // For example, a progress of 0.5 maps to half the length, the point opposite
                    // where the lap starts. Progress values of 1.0 and 0.0 both give the start
                    // point.
                    val position = pathMeasure.getPosition(progress.value * length)
                    translationX = position.x
                    translationY = position.y
                }
                .size(70.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.icon_lyric_search),
                contentDescription = null,
                modifier = Modifier.size(70.dp),
            )
        }
    }
}
