package app.device

import android.content.res.Configuration
import app.context.AppContext

/** The device's current state as the player page asks for it. */
class DeviceState {
    /** Whether the app's current configuration is landscape. */
    fun isLandscape(): Boolean =
        AppContext.getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
