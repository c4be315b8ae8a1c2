/*
 * Another no-argument callback whose invoke body is empty, so it has no effect.
 */
package app.musicplay

internal object UnitNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
