/*
 * A composable lambda that draws FixInfoBlock for the stored view model.
 */
package app.music.ui

import androidx.compose.runtime.Composer

class MusicContentComposable(val content: DorreRixViewModel, val arg: Int) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed value is not used; the stored arg, with bit 0 set, is passed
        // through updateChangedFlags instead.
        val changed =
            androidx.compose.runtime.updateChangedFlags(arg or 0b1)
        FixInfoBlock(content, composer, changed)
    }
}
