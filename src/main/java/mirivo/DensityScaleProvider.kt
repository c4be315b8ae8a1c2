/*
 * Picks the standard Android density bucket nearest the device's densityDpi and returns that
 * bucket's ratio to the device dpi, for use as a size multiplier.
 */
package mirivo

import android.content.res.Resources
import android.util.DisplayMetrics
import kotlin.math.abs

// Ratio between the nearest standard density bucket and the device density; 1 on a standard bucket
object DensityScaleProvider : () -> Float {
    override fun invoke(): Float {
        val standardDpis = listOf(
            DisplayMetrics.DENSITY_MEDIUM,
            DisplayMetrics.DENSITY_HIGH,
            DisplayMetrics.DENSITY_XHIGH,
            DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_XXXHIGH
        )

        val currentDpi = Resources.getSystem().displayMetrics.densityDpi

        return if (currentDpi in standardDpis) {
            1f
        } else {
            var minDiff = Int.MAX_VALUE
            var scaleDpi = 0
            for (standardDpi in standardDpis) {
                val diff = abs(currentDpi - standardDpi)
                // With <=, a tie goes to the later, higher bucket: 400 dpi is 80 away from both
                // 320 and 480, so 480 wins. At 420 dpi, 480 is nearest and the result is about
                // 1.143.
                if (diff <= minDiff) {
                    minDiff = diff
                    scaleDpi = standardDpi
                }
            }
            scaleDpi * 1f / currentDpi
        }
    }
}
