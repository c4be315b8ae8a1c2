package app.music.ui

import android.os.Build
import app.dravovo.DravoVoController
import app.dallezo.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PermissionSuccessHandler(val granted: Boolean, val onSuccess: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Handles a successful overlay permission request.
     * - Sets the draw-over preference to ON.
     * - On Android < R, attaches the view (DravoVoController.attachToView).
     *   On R+, if [granted], recreates the view through DravoVoController.
     * - Invokes the onSuccess callback.
     */


    override suspend fun invoke(p1: CoroutineScope) {
        // Waits 100 ms first; if the scope is cancelled during the wait, nothing below runs,
        // including onSuccess.
        delay(100)
        // 2 is the "on" value, matching OnTopClickAction.
        AppPrefs.setOpenDravoVoDrawOverState(2)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // On older versions, attach the view immediately after permission is granted
            DravoVoController.attachToView()
        } else if (granted) {
            // On newer versions, recreate the view
            DravoVoController.destroy()
            DravoVoController.openVisualizer(null, false, true)
        }
        // Runs on every version, even when granted is false.
        onSuccess()
    }
}
