/*
 * Returns the owner's settings state as TrackingPrefs on each call; the cast throws
 * ClassCastException if the state has another type.
 */
package app.ads

class ComponentGetter(
    private val owner: LazyServices
) : () -> TrackingPrefs {
    override fun invoke() = owner.getSettingsState() as TrackingPrefs
}
