package app.ui.widget

import kotlin.jvm.functions.Function1

class PlaceLayoutBlock(
    private val layoutScope: z1.z0_2,
) : Function1<z1.z0_2.a_2, Unit> {
    override fun invoke(p1: z1.z0_2.a_2) {
        // Places layoutScope at x equal to its negated a_5, with y 0.
        p1.d(layoutScope, -layoutScope.a_5, 0, 0.0f)
    }
}
