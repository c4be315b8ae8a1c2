/*
 * Slider drag state that forwards every raw or dragged delta to onDelta and exposes whether a drag
 * is running as observable Compose state.
 */
package ui.slider

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.coroutineScope

internal class SliderDraggableState(
  val onDelta: (Float) -> Unit,
) : DraggableState {
  val isDragging: MutableState<Boolean> = mutableStateOf(false)

  private val dragScope = object : DragScope {
    override fun dragBy(pixels: Float) {
      onDelta(pixels)
    }
  }

  private val dragMutex = MutatorMutex()

  override fun dispatchRawDelta(delta: Float) {
    onDelta(delta)
  }

  override suspend fun drag(
    dragPriority: MutatePriority,
    block: suspend DragScope.() -> Unit
  ) {
    coroutineScope {
      isDragging.value = true
      // The mutex runs block with dragScope, so its dragBy calls reach onDelta. A new drag of
      // equal or higher priority cancels the one in progress.
      dragMutex.mutateWith(dragScope, dragPriority, block)
      isDragging.value = false
    }
  }
}
