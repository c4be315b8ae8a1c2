package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import c0.h_2
import app.ui.mine.HelpScreen

class BundleIdContentLambda(
    private val backStackEntry: NavBackStackEntry
) : Function3<h_2, Composer, Int, Unit> {
    override fun invoke(
        scope: h_2,
        composer: Composer,
        changed: Int) {
        // The 0x51 mask tests the parameter-change bits. When none are marked changed and the
        // composer allows skipping, the previous output is kept.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A missing arguments bundle or "id" key falls back to 0.
            val id = backStackEntry.arguments?.getInt("id") ?: 0
            HelpScreen.ShowSection(id, composer, 0)
        }
    }
}
