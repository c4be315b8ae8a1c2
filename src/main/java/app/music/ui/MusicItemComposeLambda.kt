/*
 * Recomposition lambda that calls CoverEditIcon again with its captured modifier and state,
 * forwarding the composer and the stored changed flags with bit 0 set.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// 执行 Composable
class MusicItemComposeLambda(val rawCompose: Modifier, val state: CoverEditState, val changed: Int) : Function2<Composer?, Int, Unit> {

    override fun invoke(p1: Composer?, p2: Int) {
        val realSafeComposer = p1
        val optimizedChangedBits = updateChangedFlags(changed or 1)
        CoverEditIcon(rawCompose, state, realSafeComposer, optimizedChangedBits)
    }
}
