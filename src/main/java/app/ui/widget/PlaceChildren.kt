package app.ui.widget

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

/**
 * xPos is never reset here, so each placement pass needs a fresh ref starting at 0.
 */
internal class PlaceChildren(val placeables: MutableList<Placeable>, val xPos: Ref.IntRef) :
    Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        placeables.forEach {
            with(p1) { it.placeRelative(xPos.element, 0) }
            xPos.element += it.width
        }
    }
}
