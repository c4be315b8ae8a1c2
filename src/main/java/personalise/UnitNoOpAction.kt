/*
 * A shared no-argument callback whose invoke does nothing.
 */
package personalise

object UnitNoOpAction : () -> Unit {
    override fun invoke() {}
}
