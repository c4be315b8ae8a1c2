/*
 * Recomposition callback that re-runs songCard for the captured news item, passing the original
 * changed flags with the lowest bit forced on through updateChangedFlags.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import news.NewsData

internal class ContentUpdateScope(
    private val content: NewsData,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val updated = updateChangedFlags(changed or 1)
        songCard(content, p1, updated)
    }
}
