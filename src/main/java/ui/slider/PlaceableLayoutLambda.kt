package ui.slider

import androidx.compose.ui.layout.Placeable

/**
 * Places the given placeable at the origin of the parent layout.
 */
internal class PlaceableLayoutLambda(private val placeable: Placeable): (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        scope.place(placeable, 0, 0)
    }
}
