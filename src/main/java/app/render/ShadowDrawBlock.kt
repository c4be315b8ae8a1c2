/*
 * Builds a cached draw step. The path from n0.a_2.d, made with half of Size.d(scope.c()), and a
 * BlendModeColorFilter of the given color are created once in the outer block. Every run of the
 * draw lambda passed to m then reuses both.
 */
package app.render

import app.home.NavHelpers
import androidx.compose.ui.draw.CacheDrawScope

internal class ShadowDrawBlock(private val color: Long) : Function1<CacheDrawScope, Any?> {

    override fun invoke(scope: CacheDrawScope): Any {
        var strokeWidth = androidx.compose.ui.geometry.Size.d(scope.c())
        strokeWidth = (strokeWidth / 2.0f)
        val path = n0.a_2.d(
            scope, strokeWidth
        )
        val colorFilter = androidx.compose.ui.graphics.BlendModeColorFilter(color, 5)
        return scope.m { drawScope ->
            drawScope.r1()
            val drawContext = drawScope.b1()
            val previousSize = drawContext.c()
            drawContext.a().r()
            // The try/finally makes NavHelpers.resetWithValue restore the value saved from c()
            // even if the transform calls or the path draw throw.
            try {
                val transform: l1.b_2 = drawContext.a
                transform.g(strokeWidth, 0f)
                transform.d(
                    0L,
                    45.0f
                )
                l1.e_2.e(
                    drawScope,
                    path,
                    colorFilter
                )
            } finally {
                NavHelpers.resetWithValue(drawContext, previousSize)
            }
        }

    }
}
