package app.playlist

import app.compose.NavigationHelper

object ClearNavCacheAction : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Clears the stored nav controller only on true; false does nothing.
        if (it) {
            NavigationHelper.navControllerRef = java.lang.ref.SoftReference(null)
        }
    }
}
