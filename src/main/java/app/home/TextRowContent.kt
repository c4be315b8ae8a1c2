/*
 * Recompose callback that reruns SearchRoute with the stored title, subtitle and extra flags. It
 * sets the lowest bit of the stored change flags and ignores the incoming ones.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class TextRowContent(
    private val title: String,
    private val subtitle: String,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        SearchRoute(
            updateChangedFlags(changedFlags or 1),
            extraFlags, composer, title, subtitle
        )
    }
}
