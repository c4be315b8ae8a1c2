/*
 * Size-changed callback that scales the measured width into a float and stores it in
 * progressState.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.functions.Function1

class ProgressUpdateLambda(
    private val progressState: MutableState<Float>
) : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        val packedWidth = size.width
        if (packedWidth > 0) {
            val durationState = progressState
            // A width of 498 gives 21.0 and 249 gives 10.5, while a zero width skips the write and
            // keeps the previous value.
            val progressValue = 21.0f * packedWidth / 498.0f
            durationState.value = progressValue
        }
    }
}
