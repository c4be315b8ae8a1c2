/*
 * Composable wrapper that draws the Header, setting the lowest bit of the stored flags before
 * passing them on.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ScreenContentWrapper(private val theme: Int) : Function2<Composer?, Int?, Unit> {

    override fun invoke(composer: Composer?, saveable: Int?) {
        Header(composer, updateChangedFlags(this.theme or 1))
    }
}
