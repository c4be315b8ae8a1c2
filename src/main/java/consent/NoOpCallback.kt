/*
 * A callback that does nothing, for places needing a () -> Unit.
 */
package consent

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
