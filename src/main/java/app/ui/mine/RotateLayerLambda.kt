/*
 * Graphics-layer block that tilts the content by a fixed two degrees in the negative rotationZ
 * direction.
 */
package app.ui.mine

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.functions.Function1

object RotateLayerLambda : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.rotationZ = -2.0f
    }
}
