/*
 * Stores a slider value as the alpha of the held data, rounded to two decimals.
 */
package app.music.ui

import app.albeza.CoolModePropertyData
import java.math.BigDecimal
import java.math.RoundingMode
import androidx.compose.runtime.MutableState

class RoundedValueHandler(val valueState: MutableState<CoolModePropertyData>) :
    Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        // Rounding is half up, so 0.125f becomes 0.13.
        val roundedValue = BigDecimal(p1.toDouble()).setScale(2, RoundingMode.HALF_UP)
        valueState.value =
            (valueState.value).copy(alpha = roundedValue.toFloat())
    }
}
