/*
 * Graphics-layer block that drives a card's look from three float states and a visibility flag. It
 * slides the card, fades it, and pulses its size.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import app.compose.dpToPx

private class AnimatedCardGraphics(
	private val scaleState: State<Float>,
	private val visibleState: MutableState<Boolean>,
	private val alphaState: State<Float>,
	private val pulseState: State<Float>
) : (GraphicsLayerScope) -> Unit {
	override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
		// A scale value of 1 gives no offset, and 0 pushes the card 40dp down.
		graphicsLayerScope.translationY = (1.0f - scaleState.value) * dpToPx(40.0f)
		val alphaVal = if (visibleState.value) {
			// While visible, alpha runs from 0.4 upward, so an alpha value of 0.5 gives 0.7.
			0.4f + (alphaState.value * 0.6f)
		} else {
			0.0f
		}
		graphicsLayerScope.alpha = alphaVal
		// A pulse of 0 gives 0.95 and a pulse of 1 gives full size.
		val scaleVal = 0.95f + (pulseState.value * 0.05f)
		graphicsLayerScope.scaleX = scaleVal
		graphicsLayerScope.scaleY = scaleVal
		// The pivot is the bottom centre, so scaling keeps the bottom edge in place.
		graphicsLayerScope.transformOrigin = TransformOrigin(0.5f, 1.0f)
	}
}
