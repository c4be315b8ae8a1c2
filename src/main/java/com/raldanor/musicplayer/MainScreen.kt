package com.raldanor.musicplayer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.RootPage
import app.intent2.RootPage as RootOverlays

/**
 * MainActivity's content: the root page (the splash, then the home pager under the navigation
 * host), whose exit finishes the activity, and over it the root page's overlays
 * (app/intent2/RootPageStateKt: the player page sheet, the app's dialogs and banners).
 */
@Composable
fun MainScreen(activity: MainActivity) {
    Box(Modifier.fillMaxSize()) {
        RootPage(FinishMainActivityAction(activity))
        RootOverlays()
    }
}
