/*
 * Image-state callback that sets the visibility flag to true whatever state is reported.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.coil.ImageState

private class SelectionFlagSetter(private val visibleState: MutableState<Boolean>) : (ImageState) -> Unit {
	override fun invoke(imageState: ImageState) {
		visibleState.value = true
	}
}
