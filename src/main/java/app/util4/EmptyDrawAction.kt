/*
 * A draw action that draws nothing, shared through one static instance.
 */
package app.util4

import app.drawing.DrawingScope

class EmptyDrawAction : Function1<DrawingScope, Unit> {
    // Draws nothing.
    override fun invoke(drawScope: DrawingScope) {
    }

    companion object {
        @JvmField
        val instance = EmptyDrawAction()
    }
}
