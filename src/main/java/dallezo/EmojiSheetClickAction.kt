/*
 * A stateless click handler that does nothing, shared as one object.
 */
package dallezo

object EmojiSheetClickAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
