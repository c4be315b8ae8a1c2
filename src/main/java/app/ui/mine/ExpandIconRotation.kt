package app.ui.mine

import androidx.compose.runtime.MutableState
import j1.g1_2

internal class ExpandIconRotation(
    private val params: Triple<Int, MutableState<Boolean>, List<Pair<Int, String>>>,
) : (g1_2) -> Unit {
    /**
     * Only params.second is read: 0f when expanded, 270f when collapsed.
     */
    override fun invoke(graphicsLayer: g1_2) {
        val expandedState = params.second

        graphicsLayer.j(if (expandedState.value) 0f else 270f)
    }
}
