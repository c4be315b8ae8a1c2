package app.ui.mine

import app.intent2.AboutPage
import app.compose.NavigationHelper as Navigator

/**
 * Navigates to the About route from the Mine menu row.
 */
val AboutClick: () -> Unit = { Navigator.navigate(AboutPage.route) }
