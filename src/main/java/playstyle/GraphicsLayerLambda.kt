/*
 * A layer transform that stretches content 1.3 times in width and 0.85 times in height and turns
 * it 45 degrees.
 */
package playstyle

import androidx.compose.ui.graphics.GraphicsLayerScope

object GraphicsLayerLambda : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationZ = 45f
        scope.scaleX = 1.3f
        scope.scaleY = 0.85f
    }
}
