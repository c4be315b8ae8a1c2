/*
 * Builds the play-style-one screen: a 310 dp radial-bar visualizer behind a rotating circular
 * cover image. The visualizer's render view is held in one of two places. In most cases it lives
 * in a VisualizerViewModel from a store keyed by full. In full mode while not playing, it is a
 * view remembered by NativeVisualizer instead. Both paths host the view in a FrameLayout through
 * AndroidView, and each gives its paint a shader built from the brush at 310 dp in pixels. Effects
 * keyed on release and resumeOrPause drop the stored view model or resume and pause it.
 */
package playstyle

import android.graphics.Paint
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView
import app.compose.observeLifecycleEvents
import app.compose.showImage
import app.compose.WeightSpacer
import app.compose.dpIntToPx
import common.rememberInfiniteFloatAnim
import app.visualizer.RadialBars
import theme.ClearBrush
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDrawables
import app.dallezo.ViewModelStores
import app.dallezo.rememberViewModelStoreOwner
import app.ui.widget.VisualizerViewModel

@Composable
fun NativeVisualizer(brush: Brush?) {
    val context = LocalContext.current
    // Paint(1) sets the anti-alias flag. Color -1 is opaque white in ARGB, so the shader supplies
    // the visible colors. The brush must be a ShaderBrush for the cast.
    val paint = remember {
        Paint(1).apply {
            strokeWidth = 5f
            color = -1
            shader = (brush as ShaderBrush).createShader(Size(dpIntToPx(310).toFloat(), dpIntToPx(310).toFloat()))
        }
    }
    // Remembered so the same render view, drawing RadialBars with this paint, is kept across
    // recompositions.
    val renderView = remember {
        NativeRenderView(context).apply {
            setRender(RadialBars(paint))
        }
    }
    AndroidView(
        factory = FrameLayoutFactory.instance,
        modifier = Modifier.size(310.dp),
        update = { frame ->
            if (frame.indexOfChild(renderView) == -1) {
                // This block runs only when the render view is not yet a child of this frame. The
                // shader is rebuilt, and the view is detached from any earlier parent, since a
                // view can have only one parent and addView would throw otherwise.
                paint.shader = (brush as ShaderBrush).createShader(Size(dpIntToPx(310).toFloat(), dpIntToPx(310).toFloat()))
                (renderView.parent as? ViewGroup)?.removeAllViews()
                // Passing -1, -1 means MATCH_PARENT for width and height, so the view fills the
                // 310 dp frame.
                frame.addView(renderView, -1, -1)
            }
        }
    )
}

@Composable
fun PlayStyleOneContent(
    cover: String,
    brush: Brush?,
    full: Boolean,
    resumeOrPause: () -> Boolean,
    release: () -> Boolean
) {
    // Angle for the cover's rotation, from an infinite animation that reads resumeOrPause.
    val rotation = rememberInfiniteFloatAnim { resumeOrPause() }
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        WeightSpacer(0.8f)
        Box(contentAlignment = Alignment.Center) {
            // Separate keys keep the full and normal visualizer view models in different stores.
            val key = if (full) "play_style_one_visualizer_full" else "play_style_one_visualizer"
            val viewModel: VisualizerViewModel =
                viewModel<PlayStyleRenderer>(viewModelStoreOwner = rememberViewModelStoreOwner(key, false))
            if (full) {
                // Restarts whenever release() changes. Only the full key's store is removed here;
                // PlayStyleOneEffect handles the normal key.
                LaunchedEffect(release()) {
                    if (release()) {
                        ViewModelStores.remove("play_style_one_visualizer_full")
                    }
                }
                // While playing, the view-model-backed visualizer is shown; otherwise
                // NativeVisualizer draws with its own remembered render view. A null brush falls
                // back to the theme's visualizerBrush.
                if (resumeOrPause()) {
                    PlayStyleOneVisualizerView(brush ?: appColors().visualizerBrush, viewModel)
                } else {
                    NativeVisualizer(brush ?: appColors().visualizerBrush)
                }
            } else {
                // Keyed on both values, so any change to release or play state reruns the remove,
                // resume or pause choice.
                LaunchedEffect(release(), resumeOrPause()) {
                    PlayStyleOneEffect(release, resumeOrPause, viewModel)
                }
                PlayStyleOneVisualizerView(brush ?: appColors().visualizerBrush, viewModel)
            }
            // rotationZ turns the 200 dp box, and the circular cover inside it, by the animated
            // angle in degrees.
            Box(Modifier.graphicsLayer { rotationZ = rotation.value }.size(200.dp)) {
                showImage(
                    cover,
                    modifier = Modifier.size(210.dp).clip(CircleShape),
                    placeholder = appDrawables().defaultCover
                )
            }
        }
        WeightSpacer(1f)
    }
}

@Composable
fun PlayStyleOneVisualizerView(brush: Brush, viewModel: VisualizerViewModel) {
    // When true, the next onResume leaves the view model paused. Every resume then clears the
    // flag.
    val skipNextResume = remember { mutableStateOf(false) }
    observeLifecycleEvents(
        onPause = { viewModel.pause() },
        onResume = {
            if (!skipNextResume.value) {
                viewModel.resume()
            }
            skipNextResume.value = false
        }
    )
    // Reapplies the shader whenever brush changes, because update below sets it only when the view
    // is first added to a frame.
    LaunchedEffect(brush) {
        viewModel.paint.shader = (brush as ShaderBrush).createShader(Size(dpIntToPx(310).toFloat(), dpIntToPx(310).toFloat()))
    }
    AndroidView(
        factory = FrameLayoutFactoryAlt.instance,
        modifier = Modifier.size(310.dp),
        update = { frame ->
            if (frame.indexOfChild(viewModel.renderView) == -1) {
                // Same re-parenting as in NativeVisualizer. Here the render view and paint come
                // from the view model, so the view may still sit in a frame from an earlier
                // composition; it is detached first.
                viewModel.paint.shader = (brush as ShaderBrush).createShader(Size(dpIntToPx(310).toFloat(), dpIntToPx(310).toFloat()))
                (viewModel.renderView.parent as? ViewGroup)?.removeAllViews()
                frame.addView(viewModel.renderView, -1, -1)
            }
        }
    )
}
