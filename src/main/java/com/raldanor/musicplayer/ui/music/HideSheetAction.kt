/*
 * Navigates to the default sheet destination, hides the sheet in layout state, and records it
 * disabled in preferences.
 */
package com.raldanor.musicplayer.ui.music

import home.HomeController
import home.HomeLayoutState
import home.SheetDestination
import app.ignorepath.AppPreferences

object HideSheetAction : () -> Unit {
    override fun invoke() {
        HomeController.navigate(SheetDestination.Default)
        HomeLayoutState.setSheetVisible(false)
        AppPreferences.setSheetEnabled(false)
    }
}
