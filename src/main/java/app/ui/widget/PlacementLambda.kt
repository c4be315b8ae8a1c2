/*
 * Passes the placeable to scope.d with x set to minus its width, y set to 0, and 0f.
 */
package app.ui.widget

import androidx.compose.ui.layout.Placeable

class PlacementLambda(val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        scope.d(
            placeable,
            -placeable.width,
            0,
            0f,
        )
    }
}
