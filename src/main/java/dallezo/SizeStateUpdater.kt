package dallezo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

// Stores the measured height of the laid-out element
class SizeStateUpdater(private val heightState: MutableState<Int>) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        // Only the height is stored; a change in width alone leaves the state unchanged.
        heightState.value = size.height
    }
}
