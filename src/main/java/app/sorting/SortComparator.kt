/*
 * A Comparator whose rule is picked by kind; both arguments are cast to the type that kind
 * expects, so mixed types throw ClassCastException.
 */
package app.sorting

import app.cache2.TaskSpanCache
import app.listeners.ListEntry
import com.raldanor.ta.pendrive.impl.PenDriveManager
import ib.ConfigRecord
import java.util.Comparator
import kb.StatsHolder
import kotlin.math.sign
import org.jsoup.nodes.Entities

class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(lhs: Any?, rhs: Any?): Int {
        // Kinds 1, 2 and 4 use existing orderings, and every other kind casts both arguments to
        // String.
        return when (kind) {
            1 -> ConfigRecord.RecordItem.compare(lhs as ConfigRecord.RecordItem, rhs as ConfigRecord.RecordItem)
            // Ascending by score.
            2 -> (lhs as StatsHolder.StatsItem).score.compareTo((rhs as StatsHolder.StatsItem).score)
            3 -> {
                val l = lhs as TaskSpanCache
                val r = rhs as TaskSpanCache
                // A cache with no spans counts as timestamp 0; latest timestamps 5 and 9 give
                // sign(-4) = -1, so the older one sorts first.
                val l1 = if (l.evictor.spans.isEmpty()) 0L else l.evictor.spans.last().timestamp
                val r1 = if (r.evictor.spans.isEmpty()) 0L else r.evictor.spans.last().timestamp
                return (l1 - r1).sign
            }
            4 -> {
                PenDriveManager.supportedFileSystems
                val left = lhs as ListEntry
                left.sortKey().compareTo((rhs as ListEntry).sortKey())
            }
            else -> Entities.EscapeMode.a(lhs as String, rhs as String)
        }
    }
}
