/*
 * Process-wide holder of one SdkContainer. init stores the Application taken from the given
 * context, and isStarted reports whether that store has happened.
 */
package app.ads

import android.app.Application
import android.content.Context

object ChartboostCore {
    /**
     * Resolved from the container on every read, not cached here.
     */
    val state: AndroidComponent get() = container.androidComponent()

    val container = SdkContainer()

    fun init(context: Context) {
        val applicationContext = context.applicationContext
        val application = applicationContext as? Application
        // If the application context is not an Application, the container stays unset and
        // isStarted stays false.
        if (application == null) {
            Logger2.error("Failed to initialize Chartboost SDK. Application is null.", null)
        } else {
            container.application = application
        }
    }

    val settings: SdkSettings
        get() = container.settingsLazy.value

    val isStarted: Boolean get() = container.application != null
}
