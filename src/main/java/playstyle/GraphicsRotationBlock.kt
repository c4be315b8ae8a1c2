/*
 * Turns the view model's rotation into a graphics layer's Z rotation, saving the current value as
 * the last rotation first.
 */
package playstyle

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda
import app.musicplay.MusicPlayViewModel

/**
 * 旋转图形修饰符使用的块。
 */
class GraphicsRotationBlock(val state: MusicPlayViewModel) :
    Lambda<Unit>(1), (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) =
        layer.run {
            state.lastRotation = state.rotation
            // Scaled six times and wrapped, so 70 gives 420, drawn as 60.
            rotationZ = (state.rotation * 6) % 360f
        }
}
