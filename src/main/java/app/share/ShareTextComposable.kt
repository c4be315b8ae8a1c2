/*
 * A recomposition lambda that redraws ShareCardBg3 with the captured title, subtitle and flags. It
 * sets the lowest bit of the stored changed flags before updating them.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareTextComposable(
    private val title: String,
    private val flags: Int,
    private val subtitle: String,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        ShareCardBg3(flags, updatedFlags, composer, title, subtitle)
    }
}
