package app.playlist

import app.compose.setNavController

object ClearNavCacheAction : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Clears the stored nav controller only on true; false does nothing.
        if (it) {
            setNavController(null)
        }
    }
}
