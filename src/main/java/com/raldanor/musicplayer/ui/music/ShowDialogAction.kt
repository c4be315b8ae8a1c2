/*
 * Opens the default dialog destination through HomeController, taking no arguments or state.
 */
package com.raldanor.musicplayer.ui.music

import home.DialogDestination
import home.HomeController

object ShowDialogAction : () -> Unit {
    override fun invoke() {
        HomeController.navigate(DialogDestination.Default)
    }
}
