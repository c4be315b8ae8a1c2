package app.ui.mine

import androidx.compose.ui.layout.Placeable

// Places the children side by side, starting from the left edge.
class PlaceablesLayoutAction(
    private val placeables: List<Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    private var x = 0

    /**
     * Each child is placed at y = 0 and moved right by the width of the ones before it: widths 50
     * and 30 give x values 0 and 50.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        x = 0
        for (placeable in placeables) {
            with(scope) { placeable.place(x, 0) }
            x += placeable.width
        }
    }
}
