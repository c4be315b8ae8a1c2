/*
 * Shared callback that does nothing, for callers that need some action to pass.
 */
package app.music.ui

internal object EmptyActionLambda : () -> Unit {
    override fun invoke() {}
}
