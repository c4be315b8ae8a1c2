/*
 * Renders the HelpScreen section for the "id" argument of the captured back stack entry. It skips
 * the whole group instead when the changed bits and the composer allow skipping.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.compose.foundation.layout.BoxScope
import app.ui.mine.HelpScreen

class BundleIdContentLambda(
    private val backStackEntry: NavBackStackEntry
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A missing arguments bundle and a missing "id" key both give section 0.
            val id = backStackEntry.arguments?.getInt("id") ?: 0
            HelpScreen.ShowSection(id, composer, 0)
        }
    }
}
