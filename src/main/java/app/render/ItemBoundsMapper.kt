/*
 * Casts to d2_2 and returns g_2(0, a() − q0_2.d(f)), or null when a() is null.
 */
package app.render

import m2.q0_2
import n0.d2_2
import r2.g_2

internal object ItemBoundsMapper : Function1<Any?, g_2?> {

    override fun invoke(value: Any?): g_2? {
        value as d2_2
        val width = value.a() ?: return null
        val left = 0
        val right = width.toInt()
        val offset = q0_2.d(value.f)
        return g_2(left, right - offset)
    }
}
