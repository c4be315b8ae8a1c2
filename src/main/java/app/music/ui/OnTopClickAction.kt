package app.music.ui

import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import app.dravovo.DravoVoController
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import ads2.OpenAdHelper
import androidx.activity.compose.ManagedActivityResultLauncher

class OnTopClickAction(val isOnTop: MutableState<Boolean>, val permissionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) : Function0<Unit> {
    /**
     * Handles user clicks on the "On Top" switch.
     * Toggles the switch state, requests overlay permission if needed,
     * and triggers relevant actions based on current state and UI.
     */


    override fun invoke() {
        val currentState = isOnTop.value

        // Only switching from off to on needs overlay permission; without it the switch stays
        // unchanged and the permission request is opened instead.
        if (!currentState && !DeviceSettings.hasOverlayPermission()) {
            // No overlay permission yet: request it
            OpenAdHelper.skipNextForeground = true
            DeviceSettings.requestOverlayPermissionWith(permissionLauncher)
            AnalyticsEvents.instance.sendEvent("ontop_getno_click")
        } else {
            // Stored draw-over state is 2 for on and 1 for off.
            isOnTop.value = !isOnTop.value
            // Permission granted (or not needed), update preference state
            AppPrefs.setOpenDravoVoDrawOverState(if (isOnTop.value) 2 else 1)

            // From Android R upward no attach happens here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Below Android R the view is attached directly
                DravoVoController.attachToView()
            }

            // Event value reflects the new state: "1" on, "0" off.
            AnalyticsEvents.instance.sendEvent("ontop_get_click", if (isOnTop.value) "1" else "0")
        }
    }
}
