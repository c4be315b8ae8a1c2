/*
 * Wraps a lambda in a named function type that simply calls it.
 */
package app.music.ui

class UnitActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
