/*
 * Same logic as ToggleAction: it reads source at click time and calls onToggle with the opposite
 * value.
 */
package clarify

class ToggleOnClickAction(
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
