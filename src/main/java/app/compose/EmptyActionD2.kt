/*
 * Singleton no-argument callback whose invoke body is empty, so calling it has no effect.
 */
package app.compose

object EmptyActionD2 : () -> Unit {
    override fun invoke() {}
}
