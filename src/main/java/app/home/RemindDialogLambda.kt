/*
 * Holds a view model and changed flags as a Compose restart lambda that calls favoriteSection
 * again, with bit 1 forced on in the flags.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class RemindDialogLambda(val holder: RecommendViewModel, val changedFlags: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val i = updateChangedFlags(changedFlags or 1)
        favoriteSection(holder, composer, i)
    }
}
