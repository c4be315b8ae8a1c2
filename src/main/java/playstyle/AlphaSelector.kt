/*
 * Yields 0f when mode equals 1 and 1f for every other mode.
 */
package playstyle

import kotlin.jvm.internal.Lambda

class AlphaSelector(val mode: Int) : Lambda<Float>(0), () -> Float {
    override fun invoke(): Float = if (mode == 1) 0f else 1f
}
