/*
 * Click callback that reads source and passes its negation to onToggle, so true becomes false.
 */
package clarify

class ToggleAction(
    private val source: () -> Boolean,
    private val onToggle: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val onToggle = this.onToggle
        val source = this.source
        val current = source.invoke()
        val next = !current
        onToggle.invoke(next)
    }
}
