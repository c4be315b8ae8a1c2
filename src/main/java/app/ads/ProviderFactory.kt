/*
 * Creates a new PrefsHolder wrapping the owner's secure preferences each time it is invoked.
 */
package app.ads

internal class ProviderFactory(private val owner: AndroidEnvironment) : () -> PrefsHolder {
    override fun invoke(): PrefsHolder =
        PrefsHolder(owner.securePreferences)
}
