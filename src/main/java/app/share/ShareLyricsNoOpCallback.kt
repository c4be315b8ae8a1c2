/*
 * A stateless singleton callback whose invocation has no effect.
 */
package app.share

object ShareLyricsNoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
