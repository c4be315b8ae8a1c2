package app.ui.mine

import navigation.Navigator

/**
 * Calls Navigator.back(); attached to the TopBar back icon.
 */
val BackClick: () -> Unit = { Navigator.back() }
