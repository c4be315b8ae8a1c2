/*
 * Walks char codes from first by step and stops only after it yields last; if first lies past last
 * for the sign of step, nothing is yielded.
 */
package ranges

class CharProgressionIterator(first: Char, last: Char, private val step: Int) :
    CharIterator() {
    private val last: Int = last.code
    private var hasRemaining = if (step > 0) first.code <= this.last else first.code >= this.last
    private var next = if (hasRemaining) first.code else this.last

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = next
        // Once last has been yielded, any further call throws.
        if (value == last) {
            if (!hasRemaining) throw kotlin.NoSuchElementException()
            hasRemaining = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
