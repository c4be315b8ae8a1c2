package dallezo

/**
 * Stateless shared instance for callers needing a callback that does nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation here
    }
}
