/*
 * Starts an asynchronous security provider update with the installer as the listener; an exception
 * thrown while starting it is logged, not rethrown.
 */
package app.ads

import com.google.android.gms.security.ProviderInstaller

internal class ProviderInstallerLambda(private val installer: SecurityProviderInstaller) : Function0<Unit> {
    override fun invoke() {
        try {
            ProviderInstaller.installIfNeededAsync(installer.context, installer)
        } catch (e: Exception) {
            Logger2.error("ProviderInstaller", e)
        }
    }
}
