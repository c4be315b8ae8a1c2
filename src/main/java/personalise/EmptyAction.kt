/*
 * Provides a shared no-argument callback that does nothing.
 */
package personalise

/**
 * Used as a dismiss handler where dismissing should have no effect.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
