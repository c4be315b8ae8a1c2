package app.playlist

import app.compose.NavigationHelper

object ClearNavCacheAction : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Leaves the page only on true; false does nothing.
        if (it) {
            NavigationHelper.back()
        }
    }
}
