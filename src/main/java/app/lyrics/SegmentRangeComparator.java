/*
 * Orders CacheRange objects by ascending start position, compared as longs; both arguments are
 * cast, so any other type throws ClassCastException.
 */
package app.lyrics;

import app.activityresult.IntCompareUtil;

import com.raldanor.musicplayer.music.segment.entity.CacheRange;

import java.util.Comparator;

public final class SegmentRangeComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return IntCompareUtil.compareLongs(((CacheRange) left).getStart(), ((CacheRange) right).getStart());
    }
}
