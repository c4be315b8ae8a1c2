/*
 * Two-argument callback that ignores the key and flushes the reader when it is non-null.
 */
package app.segment

import app.cache.segment.SegmentCacheReader

internal object ReleaseSegmentAction : (String, SegmentCacheReader?) -> Unit {
    override fun invoke(key: String, reader: SegmentCacheReader?) {
        reader?.flush()
    }
}
