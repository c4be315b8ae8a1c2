/*
 * Places the captured Placeable through PlacementScope.d with x set to its negated a_5, y 0 and a
 * 0f last argument.
 */
package app.ui.widget

import kotlin.jvm.functions.Function1

class PlaceLayoutBlock(
    private val layoutScope: androidx.compose.ui.layout.Placeable,
) : Function1<androidx.compose.ui.layout.Placeable.PlacementScope, Unit> {
    override fun invoke(p1: androidx.compose.ui.layout.Placeable.PlacementScope) {
        p1.d(layoutScope, -layoutScope.a_5, 0, 0.0f)
    }
}
