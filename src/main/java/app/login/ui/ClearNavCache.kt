package app.login.ui

import app.compose.NavigationHelper

/**
 * A stateless singleton, so it can be passed directly as a click callback.
 */
object ClearNavCache : Function0<Unit> {
    override fun invoke() {
        // Leave the login page
        NavigationHelper.back()
    }

}
