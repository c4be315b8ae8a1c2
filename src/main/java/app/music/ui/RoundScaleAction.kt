/*
 * Stores a float as height in the color state after rounding it to two decimals.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData
import java.math.BigDecimal
import java.math.RoundingMode

internal class RoundScaleAction(
    private val colorState: MutableState<DravoVoPropertyData>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // The float is widened to double and rounded half up: 0.125f is exact in binary, so it
        // becomes 0.13.
        val roundedValue = BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP)
        colorState.value = colorState.value.copy(height = roundedValue.toFloat())
    }
}
