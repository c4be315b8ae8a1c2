/*
 * A (Boolean) -> Unit callback that ignores its argument entirely.
 */
package syncplaylist

object NoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
