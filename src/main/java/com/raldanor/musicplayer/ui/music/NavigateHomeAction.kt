package com.raldanor.musicplayer.ui.music

import app.compose.NavigationHelper as Router

object NavigateHomeAction : () -> Unit {
    override fun invoke() {
        // The route is a plain string, so it must match the name Router uses for home.
        Router.navigate("home")
    }
}
