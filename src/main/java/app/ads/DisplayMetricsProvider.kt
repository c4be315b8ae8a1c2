/*
 * Returns the display metrics of the environment context's resources at call time.
 */
package app.ads

import android.util.DisplayMetrics

class DisplayMetricsProvider(private val d: AndroidEnvironment) : () -> DisplayMetrics {
    override fun invoke(): DisplayMetrics = d.context.resources.displayMetrics
}
