/*
 * Object usable wherever a no-argument callback is needed; invoking it does nothing.
 */
package mirivo

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
