package app.systembar

import androidx.compose.runtime.mutableStateOf

/** The system bars' state that the root page draws (RootPageStateKt AdBanner). */
object SystemBarController {
    /** Whether a black strip is drawn behind the navigation bar. */
    val blackNavigationBar = mutableStateOf(false)
}
