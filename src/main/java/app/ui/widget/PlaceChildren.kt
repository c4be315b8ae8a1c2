/*
 * Places children left to right on one row, starting from the shared counter's value, which is
 * left advanced past the last child.
 */
package app.ui.widget

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

internal class PlaceChildren(val placeables: MutableList<Placeable>, val xPos: Ref.IntRef) :
    Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        placeables.forEach {
            with(scope) { it.placeRelative(xPos.element, 0) }
            xPos.element += it.width
        }
    }
}
