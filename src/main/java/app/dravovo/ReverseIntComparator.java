/*
 * Compares elements as int values with the arguments swapped, so sorting with it yields descending
 * order.
 */
package app.dravovo;

import java.util.Comparator;

// Orders numbers from largest to smallest.
public final class ReverseIntComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // compare(3, 7) becomes compareValues(7, 3), which is positive, so 7 sorts first.
        // Non-Number elements throw ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((Number) second).intValue(), ((Number) first).intValue());
    }
}
