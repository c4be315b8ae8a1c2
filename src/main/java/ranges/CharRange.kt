/*
 * A closed char interval with step 1, whose start and endInclusive are first and last; any range
 * with first greater than last is empty.
 */
package ranges

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {

    override val start: Char get() = first

    override val endInclusive: Char get() = last

    override fun contains(value: Char): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges compare equal and share hash -1 whatever their bounds, e.g. EMPTY with
     * codes 1 and 0.
     */
    override fun equals(other: Any?): Boolean = other is CharRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY = CharRange(1.toChar(), 0.toChar())
    }
}
