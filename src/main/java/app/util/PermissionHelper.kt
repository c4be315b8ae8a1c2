package app.util

import app.music.ui.OverlayPermissionLauncher

/** The permission requests the root page starts (the exit dialog's "open settings"). */
object PermissionHelper {
    /** Asks for the draw-over-other-apps permission through [launcher] (the system's setting page). */
    fun request(launcher: OverlayPermissionLauncher) = launcher.launch()
}
