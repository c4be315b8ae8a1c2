/*
 * Holds text helpers: a trim that drops characters up to ' ' from both ends, and a 24-hour "HH:mm"
 * SimpleDateFormat built once when the object initializes.
 */
package app.text

import java.text.SimpleDateFormat

object TextUtils {
    private const val ZERO : Int = 0
    private const val TIME_PATTERN: String = "HH:mm"// the time display pattern

    private val sdf24: SimpleDateFormat
    init {
        sdf24 = SimpleDateFormat(TIME_PATTERN)
    }

    // Strips leading and trailing characters <= ' '; returns "" for null input.
    fun trim(s: String?): String {
        if (s != null) {
            // Example "  ab ": start moves from 0 to 2 at 'a', then the right scan drops index 4
            // and stops at 'b', giving subSequence(2, 4) = "ab".
            var len = s.length - 1
            var start = ZERO
            var end = len
            var pad = false
            while (start <= end) {
                // In the second phase len moves with end, so the check scans inward from the
                // right.
                val index: Int = if ((!pad)) start else len
                val match = s[index] <= ' '
                if (!pad) {
                    if ((!match)) {
                        pad = true
                    } else {
                        start++
                    }
                } else {
                    if ((!match)) {
                        break
                    }
                    len--
                    end--
                }
            }
            // For an empty or all-blank string, start ends at end + 1, so this yields an empty
            // string rather than throwing.
            val result = s.subSequence(start, end + 1).toString()
            return if ((ZERO < result.length)) result else ""
        }
        return ""
    }

}
