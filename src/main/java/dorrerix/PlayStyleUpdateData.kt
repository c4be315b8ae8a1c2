/*
 * Mutable record of how often and when something was shown, whether it was clicked, and a version,
 * with defaults for a fresh record.
 */
package dorrerix

import app.time.TimeUtils

data class PlayStyleUpdateData(
    var date: String = "",
    var previousShowTime: Long = 0,
    var totalShowTimes: Int = 0,
    var curDayShowTimes: Int = 0,
    var hasClick: Boolean = false,
    var version: Int = -1,
) {
    /**
     * Leaves out date and prints previousShowTime through TimeUtils.formatTime.
     */
    override fun toString(): String =
        "PlayStyleUpdateData(previousShowTime=${TimeUtils.formatTime(previousShowTime)}, " +
            "totalShowTimes=$totalShowTimes, curDayShowTimes=$curDayShowTimes, " +
            "hasClick=$hasClick, version=$version)"
}
