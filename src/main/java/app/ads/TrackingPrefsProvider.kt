/*
 * Opens the private "cbPrefsTracking" preferences from the owner's context on each call. This file
 * is separate from the "cbPrefs" file used for the stored UUID.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

internal class TrackingPrefsProvider(private val owner: AndroidEnvironment) : Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences =
        owner.context.getSharedPreferences("cbPrefsTracking", Context.MODE_PRIVATE)
}
