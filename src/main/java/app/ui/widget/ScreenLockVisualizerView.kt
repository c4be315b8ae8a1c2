/*
 * Shows a visualizer view created by the view model in a full-width, 50 dp tall Compose slot. The
 * visualizer starts on each lifecycle start. It stops on each stop except the first. The brush
 * becomes a shader sized to the real screen width by 50 dp, and that shader is set on the view
 * model's paint.
 */
package app.ui.widget

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.dpIntToPx
import app.compose.observeLifecycleEvents
import com.raldanor.base.utils.ScreenUtils

@Composable
fun ScreenLockVisualizerView(brush: Brush) {
    val viewModel: ScreenLockViewModel = viewModel()
    // Kept with remember so it survives recomposition. Only the first onStop skips stopVisualizer;
    // every later onStop calls it.
    val first = remember { mutableStateOf(true) }
    observeLifecycleEvents(
        onStart = {
            viewModel.startVisualizer()
        },
        onStop = {
            // 第一次回调时不停止
            if (!first.value) {
                viewModel.stopVisualizer()
            }
            first.value = false
        }
    )
    val paint = viewModel.paint
    // Keyed on brush, so the shader is rebuilt only when a different brush arrives. A brush that
    // is not a ShaderBrush, such as a solid color, throws here.
    LaunchedEffect(brush) {
        paint.shader = (brush as ShaderBrush).createShader(
            Size(
                ScreenUtils.getRealScreenWidth().toFloat(),
                50.dpIntToPx().toFloat()
            )
        )
    }
    AndroidView(
        factory = {
            viewModel.createVisualizerView().apply {
                // MATCH_PARENT lets the view fill the 50 dp bounds that the modifier below sets.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
    )
}
