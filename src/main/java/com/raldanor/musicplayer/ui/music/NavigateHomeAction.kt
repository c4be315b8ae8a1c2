package com.raldanor.musicplayer.ui.music

import app.compose.NavigationHelper

object NavigateHomeAction : () -> Unit {
    override fun invoke() {
        // The route is a plain string, so it must match the name NavigationHelper uses for home.
        NavigationHelper.navigate("home")
    }
}
