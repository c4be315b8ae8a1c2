package app.activityresult

/**
 * Comparisons for comparators: negative, zero or positive as the first value is smaller, equal
 * or larger.
 */
object IntCompareUtil {

    @JvmStatic
    fun compare(first: Int, second: Int): Int = first.compareTo(second)

    @JvmStatic
    fun compareLongs(first: Long, second: Long): Int = first.compareTo(second)

    /** Null sorts first. */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(first: T?, second: T?): Int = kotlin.comparisons.compareValues(first, second)
}
