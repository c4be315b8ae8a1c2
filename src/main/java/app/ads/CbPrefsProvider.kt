/*
 * Supplies the private "cbPrefs" shared preferences from the parent's context each time it is
 * invoked.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

internal class CbPrefsProvider(private val parent: AndroidEnvironment) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences =
        parent.context.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE)
}
