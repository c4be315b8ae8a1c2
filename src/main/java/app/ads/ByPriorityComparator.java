/*
 * Orders items by priority through compareValues; both arguments must be RankedItem, or the casts
 * throw ClassCastException.
 */
package app.ads;

import java.util.Comparator;

public final class ByPriorityComparator<T> implements Comparator<Object> {
    @Override
    public final int compare(Object a, Object b) {
        return app.activityresult.IntCompareUtil.compareValues(((RankedItem) a).priority, ((RankedItem) b).priority);
    }
}
