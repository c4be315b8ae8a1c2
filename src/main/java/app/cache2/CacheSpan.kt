/*
 * Describes one stretch of a task's cached data and the rules for comparing, merging and naming
 * such stretches. Type 1 spans come from whole files in the cache directory. Type 2 spans come
 * from download records and may start inside a file at fileOffset. Type 0 spans have no file and
 * mark holes or gaps. A length of -1 means the span is open-ended.
 */
package app.cache2

import app.ads.CommonUtils
import app.context.AppContext
import app.download.db.DownloadSpan
import java.io.File
import java.util.regex.Pattern

/**
 * 表示一段缓存，有可能是下载的一个小段，也可能是单个文件
 */
class CacheSpan(val taskKey: String,
                val type: Int,
                val file: File?,
                val fileOffset: Long,
                val position: Long,
                val length: Long,
                val lastModified: Long,
                val persistent: Boolean) : Comparable<CacheSpan> {
    /**
     * Set when a span is rebuilt from a database record, linking the span back to that record.
     */
    var databaseSpan: DownloadSpan? = null
    /**
     * Zero means the hash is not yet computed. All of its inputs are read-only, so one computation
     * is enough.
     */
    private var cachedHash: Int = 0

    /**
     * Whether this span overlaps with another.
     */
    fun intersects(other: CacheSpan): Boolean {
        // An open-ended length counts as 1, and touching ends count as overlap: a span at 0 with
        // length 10 intersects one starting at 10.
        val thisLength = if (length == -1L) 1 else length
        val otherLength = if (other.length == -1L) 1 else other.length
        return position <= other.position && other.position <= position + thisLength ||
                other.position <= this.position && this.position <= other.position + otherLength
    }

    /**
     * Whether this span contains another.
     */
    fun contains(otherSpan: CacheSpan): Boolean {
        // An open-ended span contains nothing. For example, a span at 0 with length 10 contains
        // one at 5 with length 5 (5+5 ≤ 10) but not one with length 6.
        if (length == -1L) {
            return false
        }

        val otherSpanLength = if (otherSpan.length == -1L) 1 else otherSpan.length
        return otherSpan.position >= position
                && otherSpan.position + otherSpanLength <= position + length
    }

    /**
     * Compare position of this span and [other].
     */
    override fun compareTo(other: CacheSpan): Int {
        var thisValue = position
        var otherValue = other.position
        // When positions are equal, length decides, so an open-ended -1 span sorts before a sized
        // span at the same position.
        if (thisValue == otherValue) {
            thisValue = length
            otherValue = other.length
            return thisValue.compareTo(otherValue)
        }
        return thisValue.compareTo(otherValue)
    }

    override fun equals(other: Any?): Boolean {
        if (other is CacheSpan) {
            return taskKey == other.taskKey
                    && type == other.type
                    && position == other.position
                    && fileOffset == other.fileOffset
                    && length == other.length
                    && (file == null || file.absoluteFile == other.file?.absoluteFile)
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        if (cachedHash == 0) {
            val result = taskKey.hashCode() + type + (file?.absolutePath?.hashCode() ?: 0)
            cachedHash = (result + (position xor (position ushr 32))
                    + (fileOffset xor (fileOffset ushr 32))
                    + (length xor (length ushr 32))).toInt()
        }
        return cachedHash
    }

    /**
     * 辅助类
     */
    object CacheSpanUtils {

        fun fromFile(file: File): CacheSpan? {
            val filename = file.name
            // Files not ending in dat, directories and empty files are rejected before the name is
            // parsed.
            if (!filename.endsWith("dat") || !file.isFile || file.length() <= 0) {
                return null
            }
            val matcher = FILE_NAME_PATTERN.matcher(filename)
            if (!matcher.matches() || matcher.groupCount() != 3) {
                return null
            }
            val length = file.length()
            val taskKey = matcher.group(1)
            val position = matcher.group(2).toLong()
            val lastModifiedTimestamp = matcher.group(3).toLong()

            val fileVersion = matcher.groupCount()
            // A name like key.100.5.dat becomes a type 1 span of task key at position 100 with
            // timestamp 5, offset 0 and the file's size as its length.
            return CacheSpan(taskKey, 1, file, 0, position, length, lastModifiedTimestamp, true)
        }

        /**
         * 创建hole span
         */
        fun createHoleSpan(position:Long, taskKey:String):CacheSpan{
            if (position < 0) {
                throw IllegalArgumentException("span position need >= 0")
            }
            // The span has no file, offset -1 and length -1, so it is open-ended and not
            // persistent.
            return CacheSpan(taskKey, 0, null, -1, position, -1, System.currentTimeMillis(), false)
        }

        /**
         * 创建gap span
         */
        fun createGapSpan(taskKey: String, position:Long, beforeSpan: CacheSpan?):CacheSpan{
            check(null == beforeSpan || beforeSpan.position > position)
            // The gap runs up to the next span: position 10 with a next span at 25 gives length
            // 15. With no next span, the gap is open-ended.
            val length = if (beforeSpan == null) {
                -1
            } else {
                beforeSpan.position - position
            }
            return CacheSpan(taskKey, 0, null, 0, position, length, System.currentTimeMillis(), false)
        }

        /**
         * Merges span1 and span2 that are located in the same cache file. Assumes span1 and span2
         * are from the same cache type, same cache task key and are adjacent or with
         * interaction.
         *
         * @param span1 The first span.
         * @param span2 The second span.
         * @return The merged span.
         */
        fun mergeSpans(span1: CacheSpan, span2: CacheSpan): CacheSpan {
            check(span1.type == 2
                    && span2.type == 2) { "Just download type span can be merged" }
            check(span1.file == span2.file) { "Diff file can't be merged" }
            check(span1.intersects(span2)) { "Not intersect span cannot be merged" }
            val fileOffset = Math.min(span1.fileOffset, span2.fileOffset)
            // The position comes from whichever span starts earlier in the file. For example,
            // offsets 0 and 30 with lengths 50 and 40 give offset 0 and length max(50, 70) - 0 =
            // 70.
            val position = if (span1.fileOffset <= span2.fileOffset) span1.position else span2.position
            val newLength = Math.max(span1.fileOffset + span1.length, span2.fileOffset + span2.length) - fileOffset

            return CacheSpan(span1.taskKey, 2, span1.file, fileOffset,
                    position, newLength, System.currentTimeMillis(), true)
        }

        /**
         * 将文件重命名
         */
        fun renameFile(span: CacheSpan): CacheSpan? {
            val spanFile = span.file

            if (null == spanFile || !spanFile.exists()) {
                error("renameSpanFile error! spanFile is null or not exists")
            }
            // Both error() and check() throw IllegalStateException, for a missing file and for a
            // non-type-1 span respectively.
            check(1 == span.type) { "only SPAN_TYPE_CACHE == span.type can" }

            val lastModifiedTimestamp = System.currentTimeMillis()
            val cacheDir = spanFile.parentFile
            val newFile = File(cacheDir, buildFileName(
                    span.position, lastModifiedTimestamp, span.taskKey))

            if (CommonUtils.renameCompat(AppContext.getAppContext(), spanFile, newFile)) {
                return CacheSpan(span.taskKey, span.type, newFile, span.fileOffset,
                        span.position, span.length, lastModifiedTimestamp, span.persistent)
            }
            return null
        }

        fun buildFileName(position: Long, lastModifiedTimestamp:Long, taskKey: String):String {
           return "$taskKey.$position.$lastModifiedTimestamp.dat"
        }

    }

    companion object {
        /**
         * The first group is greedy, so a key may contain dots: a.b.100.5.dat parses to key a.b,
         * position 100 and timestamp 5.
         */
        private val FILE_NAME_PATTERN = Pattern.compile("(.+)\\.(\\d+)\\.(\\d+)\\.dat", Pattern.DOTALL)
    }
}
