/*
 * Keeps a task's type 1 file spans in eviction order. As each span is prepared, it asks the task
 * cache to remove spans from the front of that order while the tracked total exceeds maxBytes.
 */
package app.cache2

import java.util.TreeSet

/**
 * An LRU evictor.
 */
class LeastRecentlyUsedEvictor(private val cacheTask: TaskSpanCache,
                               private val maxBytes: Long) : PlayerCallback {
    private val leastRecentlyUsed: TreeSet<CacheSpan>
    private var currentBytes: Long = 0

    init {
        leastRecentlyUsed = TreeSet(CacheSpanComparator)
    }

    override fun onPrepared(cacheTask: TaskSpanCache, span: CacheSpan) {
        if (span.type != 1 || span.file == null) {
            return
        }

        leastRecentlyUsed.add(span)
        currentBytes += span.length
        while (currentBytes > maxBytes && !leastRecentlyUsed.isEmpty()) {
            this.cacheTask.removeSpan(leastRecentlyUsed.first())
        }
    }

    override fun onError(cacheTask: TaskSpanCache, span: CacheSpan) {
        if (span.type != 1 || span.file == null) {
            return
        }
        leastRecentlyUsed.remove(span)

        // onError is the only method in this class that lowers currentBytes.
        currentBytes -= span.length
    }

    /** Orders spans for eviction: non-persisted spans first, then older spans.  */
    private object CacheSpanComparator : Comparator<CacheSpan> {

        override fun compare(lhs: CacheSpan, rhs: CacheSpan): Int {
            // Non-persistent spans sort first, then those with an older lastModified, then by
            // position and length. For example, timestamps 5 and 9 put the span with 5 first for
            // eviction.
            if (lhs.persistent != rhs.persistent) {
                return if (lhs.persistent) 1 else -1
            }
            val lastTouchTimestampDelta = lhs.lastModified - rhs.lastModified
            if (lastTouchTimestampDelta == 0L) {
                return lhs.compareTo(rhs)
            }
            return if (lastTouchTimestampDelta < 0) -1 else 1
        }
    }
}
