/*
 * Returns the opposite of source's value, evaluating source anew on each call.
 */
package clarify

class NegatedBooleanGetter(
    private val source: () -> Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val source = this.source
        val it = source.invoke()
        val next = !it
        return next
    }
}
