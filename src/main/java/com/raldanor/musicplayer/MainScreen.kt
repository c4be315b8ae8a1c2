package com.raldanor.musicplayer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.RootPage

/**
 * MainActivity's content: the root page (the splash, then the home pager under the navigation
 * host), whose exit finishes the activity.
 */
@Composable
fun MainScreen(activity: MainActivity) {
    Box(Modifier.fillMaxSize()) {
        RootPage(FinishMainActivityAction(activity))
    }
}
